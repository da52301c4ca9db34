// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: the
// player manager shared by the players of the process.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYBaseVideoPlayer mCurrent;
    private final Exo2PlayerManager mPlayer = new Exo2PlayerManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The engine the players run on. */
    public Object getPlayer() {
        return mPlayer;
    }

    /** The player now playing; set by the player when it starts. */
    public void setCurrent(GSYBaseVideoPlayer player) {
        if (mCurrent != null && mCurrent != player) mCurrent.release();
        mCurrent = player;
    }

    /** Stops the player now playing. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer current = INSTANCE.mCurrent;
        INSTANCE.mCurrent = null;
        if (current != null) current.release();
    }
}
