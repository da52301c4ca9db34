// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry here serves: a plain
// player. It loads no native library and decodes nothing; it keeps its state (source, prepared,
// playing) and reports "prepared" after prepareAsync through the listener the code sets.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class IjkMediaPlayer implements IMediaPlayer {
    /** Nothing native to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private OnPreparedListener mOnPrepared;
    private OnBufferingUpdateListener mOnBuffering;

    public void setDataSource(Context context, Uri uri) {
        mDataSource = uri == null ? null : uri.toString();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    /** It plays nothing, so it never completes, fails or reports info: the listener is not kept. */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void prepareAsync() {
        if (mDataSource == null) return;
        mHandler.post(() -> {
            mPrepared = true;
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (mPrepared) mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPrepared = false;
        mDataSource = null;
        mOnPrepared = null;
        mOnBuffering = null;
    }

    /** The length is unknown: 0. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBuffering = listener;
    }
}
