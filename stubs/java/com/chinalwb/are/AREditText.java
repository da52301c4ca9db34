// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: the
// editor: an EditText that knows the strategies uploading its pictures and videos.
package com.chinalwb.are;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.strategies.VideoStrategy;

public class AREditText extends EditText {
    private ImageStrategy mImageStrategy;
    private VideoStrategy mVideoStrategy;

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageStrategy getImageStrategy() {
        return mImageStrategy;
    }

    public void setImageStrategy(ImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    public VideoStrategy getVideoStrategy() {
        return mVideoStrategy;
    }

    public void setVideoStrategy(VideoStrategy videoStrategy) {
        mVideoStrategy = videoStrategy;
    }
}
