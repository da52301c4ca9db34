// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves: the
// beauty filter. A plain stand-in: it keeps its ratios and reports every effect as supported.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;
import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgFilterBase {
    private float mGrindRatio = 0.3f;
    private float mWhitenRatio = 0.3f;
    private float mRuddyRatio = -0.3f;

    public ImgBeautyProFilter(GLRender glRender, Context context, int level) {
    }

    public boolean isGrindRatioSupported() {
        return true;
    }

    public boolean isWhitenRatioSupported() {
        return true;
    }

    public boolean isRuddyRatioSupported() {
        return true;
    }

    public float getGrindRatio() {
        return mGrindRatio;
    }

    public void setGrindRatio(float ratio) {
        mGrindRatio = ratio;
    }

    public float getWhitenRatio() {
        return mWhitenRatio;
    }

    public void setWhitenRatio(float ratio) {
        mWhitenRatio = ratio;
    }

    public float getRuddyRatio() {
        return mRuddyRatio;
    }

    public void setRuddyRatio(float ratio) {
        mRuddyRatio = ratio;
    }
}
