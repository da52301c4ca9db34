// Stand-in for the KSYun player SDK (com.ksyun.media.player), which no registry here serves: the
// player view. A plain stand-in: a black frame around the plain player (KSYMediaPlayer), handing
// the calls on to it; it shows no picture.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.io.IOException;

/**
 * Each call checks the inner player, which release sets to null for good, so later calls do
 * nothing and getters give 0, null or false; mCurrentState follows this view's own calls, not the
 * player, so it can say playing when the player is not.
 */
public class KSYTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private KSYMediaPlayer mPlayer = new KSYMediaPlayer();
    private IMediaController mController;
    private float mScaleRatio = 1f;
    /** 0 idle, 1 preparing, 3 playing, 4 paused. */
    public int mCurrentState;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The player inside; null after release. */
    public KSYMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void setMediaController(IMediaController controller) {
        if (mController != null) mController.hide();
        mController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(mPlayer != null);
        }
    }

    public void setDataSource(String path) throws IOException {
        if (mPlayer != null) mPlayer.setDataSource(path);
    }

    public String getDataSource() {
        return mPlayer == null ? null : mPlayer.getDataSource();
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        if (mPlayer != null) mPlayer.setDecodeMode(mode);
    }

    public void shouldAutoPlay(boolean autoPlay) {
        if (mPlayer != null) mPlayer.shouldAutoPlay(autoPlay);
    }

    public void prepareAsync() {
        if (mPlayer != null) mPlayer.prepareAsync();
        mCurrentState = 1;
    }

    /**
     * State becomes 3 even when the player is unprepared and so ignores start.
     */
    public void start() {
        if (mPlayer != null) mPlayer.start();
        mCurrentState = 3;
        if (mController != null) mController.onStart();
    }

    public void pause() {
        if (mPlayer != null) mPlayer.pause();
        mCurrentState = 4;
        if (mController != null) mController.onPause();
    }

    public void stop() {
        if (mPlayer != null) mPlayer.stop();
        mCurrentState = 0;
    }

    public void reset() {
        if (mPlayer != null) mPlayer.reset();
        mCurrentState = 0;
    }

    public void release() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        mCurrentState = 0;
    }

    /**
     * Leaves mCurrentState as it was, though the player goes back to unprepared.
     */
    public void reload(String path, boolean flushBuffer) {
        if (mPlayer != null) mPlayer.reload(path, flushBuffer);
    }

    public void seekTo(long msec) {
        if (mPlayer != null) mPlayer.seekTo(msec);
    }

    public void seekTo(long msec, boolean accurate) {
        if (mPlayer != null) mPlayer.seekTo(msec, accurate);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return 0;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getVideoWidth() {
        return mPlayer == null ? 0 : mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer == null ? 0 : mPlayer.getVideoHeight();
    }

    /** No frame is decoded, so there is no picture to take. */
    public Bitmap getScreenShot() {
        return null;
    }

    public void setVideoScalingMode(int mode) {
    }

    /** Zooms the picture by the ratio around the focus point. */
    public void setVideoScaleRatio(float ratio, float focusX, float focusY) {
        // Only stored; the view draws no picture, so the focus point is ignored.
        mScaleRatio = ratio;
    }

    public float getVideoScaleRatio() {
        return mScaleRatio;
    }

    public void moveVideo(float x, float y) {
    }

    public void runInForeground() {
    }

    /**
     * Pausing here also tells the controller onPause.
     */
    public void runInBackground(boolean keepPlaying) {
        if (!keepPlaying) pause();
    }

    public void setVolume(float left, float right) {
        if (mPlayer != null) mPlayer.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        if (mPlayer != null) mPlayer.setLooping(looping);
    }

    public void setSpeed(float speed) {
        if (mPlayer != null) mPlayer.setSpeed(speed);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setBufferTimeMax(float seconds) {
        if (mPlayer != null) mPlayer.setBufferTimeMax(seconds);
    }

    public void setBufferTimeMax(int seconds) {
        setBufferTimeMax((float) seconds);
    }

    public void setBufferSize(int size) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        if (mPlayer != null) mPlayer.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        if (mPlayer != null) mPlayer.setOnCompletionListener(l);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        if (mPlayer != null) mPlayer.setOnBufferingUpdateListener(l);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        if (mPlayer != null) mPlayer.setOnSeekCompleteListener(l);
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        if (mPlayer != null) mPlayer.setOnVideoSizeChangedListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        if (mPlayer != null) mPlayer.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        if (mPlayer != null) mPlayer.setOnInfoListener(l);
    }

    public void setOnMessageListener(IMediaPlayer.OnMessageListener l) {
        if (mPlayer != null) mPlayer.setOnMessageListener(l);
    }
}
