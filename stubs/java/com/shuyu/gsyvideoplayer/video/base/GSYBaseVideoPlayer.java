// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: the player
// view. A plain stand-in: a black frame with a fullscreen button; it decodes nothing, keeps its
// state (source, title, playing, paused) and reports "prepared" to the callback after
// startPlayLogic, with the title and the player as extras.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class GSYBaseVideoPlayer extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mFullscreenButton;
    private String mUrl;
    private String mTitle = "";
    private boolean mPlaying;
    private boolean mRotateWithSystem = true;
    private GSYSampleCallBack mCallBack;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        return true;
    }

    public void startPlayLogic() {
        if (mUrl == null) return;
        GSYVideoManager.instance().setCurrent(this);
        mPlaying = true;
        mHandler.post(() -> {
            if (mPlaying && mCallBack != null) mCallBack.onPrepared(mUrl, mTitle, this);
        });
    }

    public void onVideoPause() {
        mPlaying = false;
    }

    public void onVideoResume() {
        if (mUrl != null) mPlaying = true;
    }

    /** Stops playing; called when the manager releases its player. */
    public void release() {
        mPlaying = false;
    }

    /** The stand-in has no separate fullscreen window: the same player is given back. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return this;
    }

    public void setNeedOrientationUtils(boolean need) {
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mCallBack = callBack;
    }
}
