// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry here serves: the player
// interface and its listeners.
package tv.danmaku.ijk.media.player;

/**
 * Declares far fewer methods than ijkplayer's IMediaPlayer, which also has pause, seekTo and
 * release.
 */
public interface IMediaPlayer {
    void start();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
