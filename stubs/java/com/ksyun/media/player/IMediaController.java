// Stand-in for the KSYun player SDK (com.ksyun.media.player), which no registry here serves: the
// media controller a player view shows and hides.
package com.ksyun.media.player;

import android.view.View;

public interface IMediaController {
    interface MediaPlayerControl {
    }

    void setMediaPlayer(MediaPlayerControl player);

    void onStart();

    void hide();

    void setEnabled(boolean enabled);

    void show();

    void onPause();

    void setAnchorView(View view);

    boolean isShowing();
}
