// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: a
// picture in the text, from a uri, a url or a resource.
package com.chinalwb.are.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.ImageSpan;

public class AreImageSpan extends ImageSpan {
    public enum ImageType {
        URI,
        URL,
        RES
    }

    public AreImageSpan(Context context, Bitmap bitmap, Uri uri) {
        super(context, bitmap);
        mSource = uri.toString();
    }

    public AreImageSpan(Context context, Bitmap bitmap, String url) {
        super(context, bitmap);
        mSource = url;
    }

    public AreImageSpan(Context context, int resId) {
        super(context, resId);
        mSource = null;
    }

    private String mSource;

    @Override
    public String getSource() {
        return mSource;
    }
}
