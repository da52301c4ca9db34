/*
 * Drives the on-screen controls of a KSY media player and keeps a small play-state model (UiState)
 * in step with them. withLayout inflates or takes a layout, binds its child views through
 * IdCollector, resets them and wires clicks and seek-bar touches into IOnUiListener callbacks. The
 * player side pushes events through the fromMedia* methods, which update time texts, seek and
 * buffer progress, the play/pause icon and the prepare indicator. Show and hide requests from the
 * player's IMediaController go through InnerHandler, which fades the whole layout in or out and
 * schedules an automatic hide. setOnUiListener must come before withLayout for onUiInitialized to
 * be delivered, and attachTo must come before fromMediaPrepare for the prepare indicator to get a
 * parent.
 */
package com.alribex.library.ksymedia

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.hide
import com.alribex.library.anko.orientation
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko.setDrawable
import com.alribex.library.anko.startBackgroundAnimator
import com.alribex.library.anko.stopBackgroundAnimator
import com.alribex.library.anko.timeString
import com.ksyun.media.player.IMediaController
import org.jetbrains.anko.onClick

open class KSYMediaController(private val mContext: Context) {

    /**
     * Only Play and Pause are toggled by the play/pause button; a click in any other state is
     * ignored.
     */
    enum class UiState {
        Idle, Play, Pause, Seeking, Complete
    }

    private var mState = UiState.Idle
    /**
     * True between touch start and touch stop on the seek bar, so player position updates do not
     * move the thumb under the user's finger.
     */
    private var mIsSeekBarChanging = false

    private var mContainer: ViewGroup? = null
    private var mLayout: View? = null
    private var mPrepareIndicatorView: View? = null
    private var mPlayPauseView: View? = null
    private var mFullScreenView: View? = null
    private var mLoadingView: View? = null
    private var mPositionTextView: TextView? = null
    private var mDurationTextView: TextView? = null
    private var mSeekBar: SeekBar? = null

    /**
     * Zero until the IdCollector methods set them; resetControllerUi applies them either way.
     */
    private var mPlayResId = 0
    private var mPauseResId = 0
    private var mFullScreenResId = 0
    private var mUnFullScreenResId = 0

    /**
     * Inner so it writes straight into the controller's fields; every lookup searches mLayout, so
     * it only works once withLayout has set it, and an unknown id leaves the field null so that
     * feature is skipped by the safe calls.
     */
    inner class IdCollector {

        fun withPrepareIndicator(viewId: Int) {
            mPrepareIndicatorView = mLayout?.findViewById(viewId)
            // Detached from the layout at once; fromMediaPrepare later adds it to mContainer, and
            // fromMediaRenderingStart removes it again.
            mPrepareIndicatorView?.removeSelf()
        }

        fun withPlayPauseButton(
                viewId: Int,
                @DrawableRes playResId: Int,
                @DrawableRes pauseResId: Int) {

            mPlayPauseView = mLayout?.findViewById(viewId)
            mPlayResId = playResId
            mPauseResId = pauseResId
        }

        fun withFullScreenButton(
                viewId: Int,
                @DrawableRes fullResId: Int,
                @DrawableRes unFullResId: Int) {

            mFullScreenView = mLayout?.findViewById(viewId)
            mFullScreenResId = fullResId
            mUnFullScreenResId = unFullResId
        }

        fun withSeekBar(viewId: Int) {
            mSeekBar = findView(viewId)
        }

        fun withTimeTextView(
                positionViewId: Int, durationViewId: Int) {

            mPositionTextView = findView(positionViewId)
            mDurationTextView = findView(durationViewId)
        }

        fun withLoadingView(viewId: Int) {
            mLoadingView = mLayout?.findViewById(viewId)
        }

        private inline fun <reified T : View> findView(viewId: Int): T? {
            // The safe cast yields null instead of throwing when the id exists but the view is of
            // another type.
            return mLayout?.findViewById<View>(viewId) as? T
        }
    }

    fun withLayout(@LayoutRes layout: Int, initialize: ((IdCollector.() -> Unit))? = null) {
        // An inflation failure is printed and swallowed, so nothing is bound and the View overload
        // is never called.
        val view = try {
            View.inflate(mContext, layout, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        view?.also { withLayout(it, initialize) }
    }

    fun withLayout(layout: View, initialize: ((IdCollector.() -> Unit))? = null) {
        mLayout = layout
        IdCollector().also { initialize?.invoke(it) }
        // Reports the loading view, so the listener only receives it if it was set before this
        // call.
        mOnUiListener?.onUiInitialized(mLoadingView)

        // Runs after binding so the newly found views start at zero times, the play icon and a
        // seek bar max of 100.
        resetControllerUi()

        mSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                byUiSeekBarStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // With max 100, a released progress of 37 is reported as 0.37.
                byUiSeekBarStop(seekBar.progress.toFloat() / 100)
            }
        })

        mPlayPauseView?.onClick {
            when (mState) {
                UiState.Play -> {
                    mState = UiState.Pause
                    updatePlayPauseBtn()
                    mOnUiListener?.onPauseButtonClick()
                }
                UiState.Pause -> {
                    mState = UiState.Play
                    updatePlayPauseBtn()
                    mOnUiListener?.onPlayButtonClick()
                }
                else -> {
                }
            }
        }

        mFullScreenView?.onClick {
            // The icon is swapped after the listener is told, and it always shows the action the
            // next click will perform.
            val orientation = mContext.orientation
            when (orientation) {
                // 0: currently full screen, leave it
                0 -> {
                    mOnUiListener?.onUnFullScreenButtonClick()
                    mFullScreenView?.setDrawable(mFullScreenResId)
                }
                // 1: currently not full screen, enter it
                1 -> {
                    mOnUiListener?.onFullScreenButtonClick()
                    mFullScreenView?.setDrawable(mUnFullScreenResId)
                }
                else -> traceLog(this, "PLMediaController unKnow orientation($orientation)")
            }
        }
    }

    private fun resetControllerUi() {
        mLoadingView?.hide()
        updateDuration(0)
        updatePosition(0, 0f)
        mFullScreenView?.setDrawable(mFullScreenResId)
        mPlayPauseView?.setDrawable(mPlayResId)
        mSeekBar?.max = 100
    }

    /**
     * Keeps the container for the prepare indicator; if no layout was bound, only the container is
     * stored.
     */
    fun attachTo(parent: ViewGroup?) {
        mContainer = parent
        mLayout?.attachTo(mContainer)
    }

    /**
     * Negative index appends; a too-large index is clamped, e.g. index 5 with 3 children adds at
     * position 3. A parent that is not a ViewGroup is ignored.
     */
    fun View.attachTo(parent: View?, index: Int = -1) {
        (parent as? ViewGroup)?.also {
            // Android's addView throws if the view still has a parent, so it is detached first.
            this.removeSelf()
            if (index < 0) {
                it.addView(this)
            } else {
                it.addView(this, if (index >= it.childCount) it.childCount else index)
            }
        }
    }

    /**
     * The icon shows the action available: pause while playing, play when paused or complete; Idle
     * and Seeking leave it unchanged.
     */
    private fun updatePlayPauseBtn() {
        when (mState) {
            UiState.Play -> {
                mPlayPauseView?.setDrawable(mPauseResId)
            }
            UiState.Pause -> {
                mPlayPauseView?.setDrawable(mPlayResId)
            }
            UiState.Complete -> {
                mPlayPauseView?.setDrawable(mPlayResId)
            }
            else -> {
            }
        }
    }

    private fun updateDuration(time: Long) {
        mDurationTextView?.text = time.timeString()
    }

    /**
     * percent is a fraction of the whole; 0.25 becomes progress 25 on the 100-step bar.
     */
    private fun updatePosition(position: Long, percent: Float) {
        mPositionTextView?.text = position.timeString()
        if (!mIsSeekBarChanging) {
            mSeekBar?.progress = (percent * 100).toInt()
        }
    }

    private var mOnUiListener: IOnUiListener? = null
    internal fun setOnUiListener(listener: IOnUiListener) {
        mOnUiListener = listener
    }

    /**
     * Sets Play before the fade, so a play/pause click is honoured at once. The callback runs
     * after the 300 ms fade-in ends, or immediately when no indicator is bound.
     */
    internal fun fromMediaPrepare(callback: () -> Unit) {
        traceLog(this, "fromMediaRenderingStart fromMediaPrepare")
        mState = UiState.Play

        mPrepareIndicatorView?.also {
            // If attachTo was never called, mContainer is null, so nothing is attached, yet the
            // fade and callback still run.
            it.attachTo(mContainer)
            it.alphaTo(
                duration = 300,
                to = 1f,
                complete = {
                    traceLog(this@KSYMediaController, "显示完成")
                    callback()
                })
        } ?: callback()

        updatePlayPauseBtn()
    }

    internal fun fromMediaPrepared(duration: Long) {
        updateDuration(duration)
    }

    internal fun fromMediaRenderingStart() {
        mPrepareIndicatorView?.also {
            // Fades out over 500 ms and then detaches the indicator, so the next prepare can
            // attach it again.
            it.alphaTo(
                    duration = 500,
                    to = 0f,
                    complete = {
                        mPrepareIndicatorView?.removeSelf()
                    })
        }
    }

    internal fun fromMediaPositionChanged(position: Long, percent: Float) {
        updatePosition(position, percent)
    }

    internal fun fromMediaBufferingStart() {
        // Buffering is shown by animating the loading view's background, not by changing its
        // visibility.
        mLoadingView?.startBackgroundAnimator()
    }

    internal fun fromMediaBufferingEnd() {
        mLoadingView?.stopBackgroundAnimator()
    }

    internal fun fromMediaCompletion() {
        // Complete makes the play/pause button inert until another prepare sets Play.
        mState = UiState.Complete
        updatePlayPauseBtn()
    }

    internal fun fromMediaBufferChanged(percent: Int) {
        // Written as is, so callers must use the same 0–100 scale as the bar's max.
        mSeekBar?.secondaryProgress = percent
    }

    internal fun fromVideoBackPressed() {
        // Reuses the full-screen button's click handler so back press follows the same orientation
        // logic; without that button nothing happens.
        mFullScreenView?.callOnClick()
    }

    private fun fromInterfaceEnabled(enabled: Boolean) {
        // Only the seek bar is enabled or disabled; the buttons stay active.
        mSeekBar?.isEnabled = enabled
        traceLog(this, "IMediaController enabled=$enabled")
    }

    private fun fromInterfaceAnchorView(anchor: View?) {
        traceLog(this, "IMediaController anchor=$anchor")
    }

    private fun byUiSeekBarStart() {
        mIsSeekBarChanging = true
        mOnUiListener?.onStartTrackingTouch()
    }

    private fun byUiSeekBarStop(percent: Float) {
        mIsSeekBarChanging = false
        mOnUiListener?.onStopTrackingTouch(percent)
    }

    interface IOnUiListener {
        fun onUiInitialized(loadingView: View?)
        fun onPlayButtonClick()
        fun onPauseButtonClick()
        fun onStartTrackingTouch()
        fun onStopTrackingTouch(percent: Float)
        fun onFullScreenButtonClick()
        fun onUnFullScreenButtonClick()
    }

    /**
     * Adapts the SDK's IMediaController to this controller: the player-control object passed in is
     * ignored, and show and hide are queued on the main-looper handler rather than run on the
     * caller's thread.
     */
    inner class InnerMediaController : IMediaController {

        override fun setMediaPlayer(ctrl: IMediaController.MediaPlayerControl?) {
        }

        override fun onStart() {
            traceLog(this, "IMediaController onStart")
        }

        override fun hide() {
            mHandler.fromInterfaceHide()
        }

        override fun setEnabled(enabled: Boolean) {
            fromInterfaceEnabled(enabled)
        }

        override fun show() {
            mHandler.fromInterfaceShow()
        }

        override fun onPause() {
            traceLog(this, "IMediaController onPause")
        }

        override fun setAnchorView(anchor: View?) {
            fromInterfaceAnchorView(anchor)
        }

        /**
         * Reflects the last message handled, not one still queued.
         */
        override fun isShowing(): Boolean = mIsShowing
    }

    private var mIsShowing = false

    companion object {

        const val TO_HIDE = 1
        const val TO_SHOW = 2

        /**
         * Milliseconds the layout stays visible after a show before it hides itself.
         */
        const val DEFAULT_SHOW_TIMEOUT = 5000
        const val SEEK_BAE_MAX = 100
    }

    private val mHandler = InnerHandler()

    @SuppressLint("HandlerLeak")
    inner class InnerHandler : Handler(Looper.getMainLooper()) {
        fun fromInterfaceShow() {
            traceLog(this, "IMediaController fromInterfaceShow")
            fromInterfaceShow(DEFAULT_SHOW_TIMEOUT)
        }

        fun fromInterfaceShow(timeout: Int) {

            removeMessages(TO_HIDE)

            traceLog(this, "IMediaController fromInterfaceShow timeout=$timeout")
            obtainMessage(TO_SHOW).also {
                // The timeout travels in arg1 so that the hide scheduled after the fade-in uses
                // it.
                it.arg1 = timeout
                sendMessage(it)
            }
        }

        fun fromInterfaceHide() {
            traceLog(this, "IMediaController fromInterfaceHide")
            fromInterfaceHide(0)
        }

        fun fromInterfaceHide(delayTime: Int) {

            removeMessages(TO_SHOW)

            traceLog(this, "IMediaController fromInterfaceHide time=$delayTime")
            // Zero hides at once; any other value waits that many milliseconds.
            if (delayTime == 0) {
                sendEmptyMessage(TO_HIDE)
            } else {
                sendEmptyMessageDelayed(TO_HIDE, delayTime.toLong())
            }
        }

        // show() leads to a 500 ms fade-in, then a hide is queued 5000 ms later, which fades the
        // layout out over 500 ms.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TO_HIDE -> {
                    mIsShowing = false
                    mLayout?.alphaTo(500, 0f, complete = {

                    })
                }
                TO_SHOW -> {
                    mIsShowing = true
                    val timeout = msg.arg1
                    mLayout?.alphaTo(500, 1f, complete = {
                        fromInterfaceHide(timeout)
                    })
                }
            }
        }
    }

    /**
     * Created once, so the player always receives the same adapter through inner.
     */
    private val mInner: IMediaController = InnerMediaController()

    internal val inner: IMediaController get() = mInner
}

// Logs the message tagged with the caller and the current thread id
private fun traceLog(tag: Any, message: String) {
    // The tag's toString() becomes the log tag, and the thread id helps tell main-thread and
    // player-thread events apart.
    Log.i(tag.toString(),
            " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
}
