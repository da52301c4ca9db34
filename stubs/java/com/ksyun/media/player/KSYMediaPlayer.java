// Stand-in for the KSYun player SDK (com.ksyun.media.player), which no registry here serves: a plain
// player. It decodes nothing; it keeps its state (source, prepared, playing, paused) and reports
// the steps through the listeners the code sets: "prepared" after prepareAsync, "seek complete"
// after seekTo.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;

/**
 * Prepared and seek-complete callbacks are posted to the main looper, so they run after the
 * calling method returns; the other listeners are stored but never called, and volume, speed,
 * looping, buffer time and decode mode are ignored.
 */
public class KSYMediaPlayer implements IMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE,
        KSY_DECODE_MODE_AUTO
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mAutoPlay = true;
    private long mPosition;
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnBufferingUpdateListener mOnBuffering;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnVideoSizeChangedListener mOnVideoSizeChanged;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnMessageListener mOnMessage;

    KSYMediaPlayer() {
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void shouldAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void prepareAsync() {
        if (mDataSource == null) return;
        // With auto play on, which is the default, start runs right after the prepared callback; a
        // null source posts nothing, so no prepared ever comes.
        mHandler.post(() -> {
            mPrepared = true;
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
            if (mAutoPlay) start();
        });
    }

    public void start() {
        if (mPrepared) mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
        mPrepared = false;
    }

    public void reset() {
        // Drops queued prepared and seek callbacks, so a reset between prepareAsync and its post
        // silences them.
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPrepared = false;
        mPosition = 0;
        mDataSource = null;
    }

    public void release() {
        reset();
        resetListeners();
    }

    public void resetListeners() {
        mOnPrepared = null;
        mOnCompletion = null;
        mOnBuffering = null;
        mOnSeekComplete = null;
        mOnVideoSizeChanged = null;
        mOnError = null;
        mOnInfo = null;
        mOnMessage = null;
    }

    /** Reopens the source; "prepared" is reported again. */
    public void reload(String path, boolean flushBuffer) {
        mDataSource = path;
        mPrepared = false;
        prepareAsync();
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        mPosition = Math.max(0, msec);
        mHandler.post(() -> {
            if (mOnSeekComplete != null) mOnSeekComplete.onSeekComplete(this);
        });
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    /** Nothing is decoded, so the play position stays where the last seek put it. */
    @Override
    public long getCurrentPosition() {
        return mPosition;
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

    public void setVolume(float left, float right) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setLooping(boolean looping) {
    }

    public void setSpeed(float speed) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBuffering = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekComplete = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChanged = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfo = l;
    }

    public void setOnMessageListener(OnMessageListener l) {
        mOnMessage = l;
    }
}
