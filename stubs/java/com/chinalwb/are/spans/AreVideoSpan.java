// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: a
// video in the text, shown by a picture, and its HTML.
package com.chinalwb.are.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public class AreVideoSpan extends ImageSpan {
    private final String mVideoPath;
    private final String mVideoUrl;

    public AreVideoSpan(Context context, Bitmap bitmap, String videoPath, String videoUrl) {
        super(context, bitmap);
        mVideoPath = videoPath;
        mVideoUrl = videoUrl;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getHtml() {
        return "<video src=\"" + TextUtils.htmlEncode(mVideoUrl != null ? mVideoUrl : mVideoPath) + "\" controls=\"controls\"></video>";
    }
}
