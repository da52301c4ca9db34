/*
 * Wraps one IjkMediaPlayer behind MediaController.MediaPlayerControl. setVideoURI replaces any
 * player with a new one prepared asynchronously. start and pause record the wanted state in
 * mTargetPlaying and act on the player only once mPrepared is set, and the prepared callback
 * starts playback if a start was asked for earlier. release and stopPlayback drop the player, and
 * resume builds a new one from the stored URI. The listeners set here are forwarded from whichever
 * player is current.
 */
package com.alribex.library.ijk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over the ijk player: setVideoURI prepares the player, start plays once it is
 * prepared (or as soon as it is), and a media controller set on it shows on a tap.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private Uri mUri;
    private IjkMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mTargetPlaying;
    private int mAspectRatio;
    private MediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The aspect ratio mode the video is fitted with. */
    public void changeAspectRaito(int aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
    }

    private void openVideo() {
        if (mUri == null) return;
        // The old player goes but the wish to play stays, so a start called before setVideoURI
        // still plays the new video once it is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mMediaController != null) mMediaController.setEnabled(true);
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            // The caller's listener runs before the deferred start, and a pause between
            // setVideoURI and preparation leaves the video paused.
            if (mTargetPlaying && !isPlaying()) mp.start();
        });
        player.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) ->
                mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) ->
                mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra));
        player.setDataSource(getContext(), mUri);
        mMediaPlayer = player;
        player.prepareAsync();
    }

    public void setMediaController(MediaController controller) {
        if (mMediaController != null) mMediaController.hide();
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            // A controller set before preparation stays disabled until the prepared callback
            // enables it.
            controller.setEnabled(mPrepared);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void start() {
        mTargetPlaying = true;
        // Before preparation this only records the wish; the prepared callback acts on it.
        if (mMediaPlayer != null && mPrepared) mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mTargetPlaying = false;
        if (mMediaPlayer != null && mPrepared) mMediaPlayer.pause();
    }

    /** Plays again after a pause, preparing the video again if the player was released. */
    public void resume() {
        // After a release the URI is still held, so a new player is prepared and start marks it to
        // play once ready. With no URI, openVideo does nothing and start only sets the flag.
        if (mMediaPlayer == null) openVideo();
        start();
    }

    public void stopPlayback() {
        release(true);
    }

    /**
     * Releases the player; clearTargetState also forgets that it was asked to play.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        // mPrepared is cleared in every case, so isPlaying, getDuration and the touch toggle treat
        // the view as unprepared until the next prepared callback.
        if (clearTargetState) mTargetPlaying = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && mPrepared && mMediaController != null) {
            if (mMediaController.isShowing()) mMediaController.hide();
            else mMediaController.show();
        }
        // Every touch is consumed; only a finished tap on a prepared view with a controller shows
        // or hides that controller.
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // -1 marks an unknown duration before preparation; the player's long duration is narrowed
        // to int.
        return mMediaPlayer != null && mPrepared ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int pos) {
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
