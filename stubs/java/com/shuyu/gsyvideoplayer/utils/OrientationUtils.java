// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: turns
// the activity between landscape and portrait for the player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity mActivity;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /** Turns to landscape. */
    public void resolveByClick() {
        if (mActivity != null) mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Turns back to portrait. */
    public void backToProtVideo() {
        if (mActivity != null) mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
        mActivity = null;
    }
}
