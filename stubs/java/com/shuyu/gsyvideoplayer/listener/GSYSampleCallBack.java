// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry here serves: the
// player's callback with empty defaults; the extras are the title and the player.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
