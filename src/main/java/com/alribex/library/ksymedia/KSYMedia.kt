/*
 * Drives a video or audio player from the KSY media library through one object: callers choose a
 * type, may attach a controller and a host event dispatcher, call show() to place the view, then
 * play() a path or a list. Player callbacks reach InnerMediaListener, which turns them into
 * messages for InnerHandler on the main looper. handleMessage updates the controller, runs a
 * position-polling loop every 500 and chooses the next path on completion according to the Mode.
 * The IPLMedia interface lets KSYVideo, a texture view that letterboxes itself inside its parent,
 * and KSYAudio, a bare player, be driven the same way.
 */
package com.alribex.library.ksymedia

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alribex.library.anko.getOrientation
import com.alribex.library.anko.hidden
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko.setOrientation
import com.alribex.library.anko.showOnTop
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.events.IKEventListener
import com.alribex.library.events.KEvent
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYMediaPlayer
import com.ksyun.media.player.KSYTextureView
import org.jetbrains.anko.toast
import java.io.IOException
import java.util.Random

/**
 * Owns one IPLMedia chosen by type and built on the application context, plus a black, clickable
 * FrameLayout used as the full-screen host. It also keeps the playlist, the play mode and the
 * parent currently observed for size changes.
 */
class KSYMedia(private var mContext: Context,type: Type) {

    /**
     * Last parent passed to show() that was not the full-screen container;
     * onUnFullScreenButtonClick moves the player back here.
     */
    private var mParent: ViewGroup? = null
    private var mHandler = InnerHandler()
    /**
     * Full-screen host: onFullScreenButtonClick puts it on top and moves the media and controller
     * into it.
     */
    private var mContainer: FrameLayout? = FrameLayout(mContext)
    private var mController: KSYMediaController? = null
    private var mMedia: IPLMedia? = null
    /**
     * Starts at Idle; it is written on prepare, UI play/pause and host pause.
     */
    private var mMediaState = State.Idle
    /**
     * Playlist read on completion; play(path) appends unknown paths so the completion step can
     * find the current source's index.
     */
    private var mPathList = mutableListOf<String>()
    private var mMode = Mode.ListPlay
    /**
     * Created lazily on the first completion in Random mode.
     */
    private var mRandom: Random? = null
    /**
     * Called from play's prepare step with the new path, even when setDataSource threw
     * IOException, because the call sits after the try/catch.
     */
    private var mOnSourceChangeCallback : ((source:String) -> Unit)? = null


    init {
        mContainer?.setBackgroundColor(Color.BLACK)
        mContainer?.isClickable = true
        mMedia = when(type){
            Type.Video -> KSYVideo(mContext.applicationContext)
            Type.Audio -> KSYAudio(mContext.applicationContext)
        }
        // Must run after mMedia is assigned, because the listener's init registers itself on
        // mMedia; with a null mMedia nothing would be registered.
        InnerMediaListener()
    }

    private fun onPause() {
        pause()
    }
    private fun onResume() {
        start()
    }
    private fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            pause()
        }else{
            start()
        }
    }
    private fun onDestroy() {
        destroy()
    }


    /**
     * View currently observed for size changes; show() moves the listener from the old parent to
     * the new one, so only one parent reports.
     */
    private var mCurrentParent : ViewGroup? = null
    private val mLayoutChangeListener = object : View.OnLayoutChangeListener{
        override fun onLayoutChange(v: View?,
                                    left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val width : Int = right - left
            val height : Int = bottom - top
            // Only a real size change is passed on; e.g. a move from (0,0,1080,607) to
            // (0,100,1080,707) keeps 1080x607 and is ignored.
            if (width != oldRight - oldLeft || height != oldBottom - oldTop) {
                mMedia?.whenParentSizeChanged(width,height)
            }
        }
    }

    fun withHost(host: IKEventDispatcher) {
        InnerHostListener(host)
    }

    /**
     * Maps the host's lifecycle events onto pause, start and destroy of this player.
     */
    inner class InnerHostListener(host: IKEventDispatcher) : IKEventListener{

        init {
            host.addEvent("k_on_resume", this)
            host.addEvent("k_on_pause", this)
            host.addEvent("k_on_hidden_changed", this)
            host.addEvent("k_on_destroy_view", this)
            host.addEvent("k_on_destroy", this)
        }

        override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
            when(type){
                "k_on_resume" -> {
                    onResume()
                }
                "k_on_pause" -> {
                    onPause()
                }
                "k_on_hidden_changed" -> {
                    onHiddenChanged(data.hidden())
                }
                "k_on_destroy_view","k_on_destroy" -> {
                    target.removeEvent("k_on_resume",this)
                    target.removeEvent("k_on_pause",this)
                    target.removeEvent("k_on_destroy_view",this)
                    target.removeEvent("k_on_hidden_changed",this)
                    target.removeEvent("k_on_destroy",this)
                    onDestroy()
                }
            }
        }

    }

    /**
     * Current playback state as set by this class; Idle until the first prepare completes.
     */
    enum class State {
        Idle,
        Playing,
        UiSeeking,
        UiWaitSeeking,
        UiPlay,
        UiPause,
        HostPause
    }

    enum class Type{
        Video,Audio
    }

    /**
     * Chooses what MEDIA_COMPLETION plays next: Random picks any index, ListPlay stops after the
     * last entry, ListLoop wraps to the first, SingleLoop replays the current entry.
     */
    enum class Mode {
        Random,
        ListPlay,ListLoop,SingleLoop
    }

    fun withController(controller: KSYMediaController): KSYMedia {
        mController = controller
        mController?.setOnUiListener(object : KSYMediaController.IOnUiListener {
            override fun onStartTrackingTouch() {
                // Position polling stops while the user drags, so updates do not move the seek bar
                // under the finger.
                mHandler.onStopUpdatePosition()
            }

            override fun onStopTrackingTouch(percent: Float) {
                // percent is a fraction of the duration; e.g. 0.25 of a 200000 duration seeks to
                // 50000.
                mMedia?.let { it.seekTo((it.getDuration() * percent).toLong()) }
                // Restarts polling after the seek has been issued.
                mHandler.onStartUpdatePosition()
            }

            override fun onPlayButtonClick() {
                mMediaState = State.UiPlay
                mMedia?.start()
            }

            override fun onPauseButtonClick() {
                mMediaState = State.UiPause
                mMedia?.pause()
            }

            override fun onFullScreenButtonClick() {
                mContainer?.showOnTop()
                show(mContainer)
                // The orientation value 0 set here is the one KSYVideo's back-key handler tests
                // for.
                setOrientation(mContext,0)
            }

            override fun onUnFullScreenButtonClick() {
                // The player returns to mParent, which show() never overwrites with the container.
                mContainer?.removeSelf()
                show(mParent)
                setOrientation(mContext,1)
            }

            override fun onUiInitialized(loadingView: View?) {
            }
        })
        // For video this hands the controller's inner widget to the texture view; audio keeps the
        // interface's no-op default.
        mMedia?.setController(controller)
        return this
    }

    fun show(parent: ViewGroup?): KSYMedia {
        if (parent == null) return this
        // Showing in the container keeps mParent pointing at the normal parent, so leaving full
        // screen can go back to it.
        if (parent != mContainer) mParent = parent
        mCurrentParent?.removeOnLayoutChangeListener(mLayoutChangeListener)
        mCurrentParent = parent
        mCurrentParent?.addOnLayoutChangeListener(mLayoutChangeListener)
        // Media attaches before the controller, and KSYVideo adds itself at index 0, so the video
        // sits beneath the controller's views.
        mMedia?.attachTo(parent)
        mController?.attachTo(parent)
        mMedia?.runInForeground()
        return this
    }

    fun setMode(mode : Mode){
        this.mMode = mode
    }

    fun onSourceChanged(callback : (source:String) -> Unit){
        mOnSourceChangeCallback = callback
    }

    /**
     * Replaces the playlist and plays its first entry; an empty list makes mPathList[0] throw
     * IndexOutOfBoundsException.
     */
    fun play(list: List<String>) {
        mPathList.clear()
        mPathList.addAll(list)
        play(mPathList[0])
    }

    fun play(path: String) {
        if (mPathList.indexOf(path) < 0) mPathList.add(path)
        // If the same source is already playing, only a toast is shown and playback is not
        // restarted.
        if (mMedia?.getDataSource() == path && mMedia?.isPlaying() == true) {
            mContext.toast(R.string.pl_tip_playing_current)
            return
        }
        // Prepare step: reset, set source, auto decode, no auto play, then asynchronous prepare;
        // playback starts later when MEDIA_PREPARED is handled.
        val tryPrepare = {
            try {
                mMedia?.reset()
                mMedia?.setDataSource(path)
                mMedia?.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO)
                mMedia?.shouldAutoPlay(false)
                mMedia?.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            mOnSourceChangeCallback?.invoke(path)
        }
        val controller = mController
        // With a controller, the prepare step is handed to fromMediaPrepare as a callback; without
        // one it runs at once.
        if (controller != null) {
            controller.fromMediaPrepare {
                tryPrepare()
            }
        } else {
            tryPrepare()
        }
    }

    fun pause(){
        // Marks the pause as coming from the host, as opposed to UiPause from the controller's
        // button.
        mMediaState = State.HostPause
        mMedia?.pause()
    }
    fun start(){
        mMedia?.start()
        mMedia?.runInForeground()
    }

    fun destroy(){
        // A null token removes every pending message, which also ends the position-polling chain.
        mHandler.removeCallbacksAndMessages(null)
        mMedia?.release()
        // Once nulled, the media and controller calls in this class skip through the safe calls.
        mMedia = null
        mController = null
    }

    /**
     * Forwards player callbacks to InnerHandler, so the controller and playlist work runs in
     * handleMessage on the main looper.
     */
    inner class InnerMediaListener : IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener{
        init {
            mMedia?.setOnPreparedListener(this)
            mMedia?.setOnInfoListener(this)
            mMedia?.setOnCompletionListener(this)
            mMedia?.setOnErrorListener(this)
            mMedia?.setOnBufferingUpdateListener(this)
        }

        override fun onPrepared(mp: IMediaPlayer?) {
            mHandler.onPrepared()
        }

        override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
            when(what){
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> mHandler.onBufferingStart()
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> mHandler.onBufferingEnd()
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START      -> {
                    "MEDIA_UPDATE_POSITION MEDIA_INFO_VIDEO_RENDERING_START".logTrace(this)
                    mHandler.onMediaRenderingStart()
                }
                // player suggests reloading the stream
                40020 -> mHandler.onMediaSuggestReload()
            }
            // Returning true marks every info code as handled, including codes not matched above.
            return true
        }

        override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
            return true
        }

        override fun onCompletion(mp: IMediaPlayer?) {
            mHandler.onMediaCompletion()
        }

        override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
            mHandler.onMediaBufferingUpdate(percent)
        }

    }

    /**
     * Turns player events into messages on the main looper; the position loop keeps at most one
     * MEDIA_UPDATE_POSITION pending.
     */
    @SuppressLint("HandlerLeak")
    inner class InnerHandler : Handler(Looper.getMainLooper()){

        fun onPrepared(){
            sendEmptyMessage(MEDIA_PREPARED)
            // MEDIA_PREPARED is queued before the first position update, so on the same looper it
            // is handled first.
            onStartUpdatePosition()
        }

        fun onStartUpdatePosition() {
            // Removing pending updates first keeps a single polling chain; otherwise each call
            // would add another loop.
            onStopUpdatePosition()
            sendEmptyMessage(MEDIA_UPDATE_POSITION)
        }

        fun onDelayUpdatePosition() {
            sendEmptyMessageDelayed(MEDIA_UPDATE_POSITION, 500)
        }

        fun onStopUpdatePosition() {
            removeMessages(MEDIA_UPDATE_POSITION)
        }

        fun onBufferingStart() {
            // Polling pauses during buffering and resumes 500 after buffering ends.
            onStopUpdatePosition()
            sendEmptyMessage(MEDIA_BUFFERING_START)
        }

        fun onBufferingEnd() {
            onDelayUpdatePosition()
            sendEmptyMessage(MEDIA_BUFFERING_END)
        }

        fun onMediaRenderingStart() {
            sendEmptyMessage(MEDIA_RENDERING_START)
        }

        fun onMediaSuggestReload() {
            sendEmptyMessage(MEDIA_SUGGEST_RELOAD)
        }

        fun onMediaCompletion() {
            onStopUpdatePosition()
            sendEmptyMessage(MEDIA_COMPLETION)
        }

        fun onMediaBufferingUpdate(percent: Int) {
            // The buffer percent travels in arg1 and is read back in handleMessage.
            obtainMessage(MEDIA_UPDATE_BUFFER_PERCENT).let {
                it.arg1 = percent
                sendMessage(it)
            }
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MEDIA_PREPARED -> {
                    // Prepare used shouldAutoPlay(false), so playback is started here.
                    mMedia?.start()
                    mMediaState = State.Playing
                    mController?.fromMediaPrepared(mMedia?.getDuration() ?: 0L)
                }
                MEDIA_UPDATE_POSITION -> {
                    val current = mMedia?.getCurrentPosition() ?: 0L
                    val duration: Long? = mMedia?.getDuration()
                    // A null or zero duration gives 0; e.g. current 30000 of duration 120000 gives
                    // 0.25.
                    val percent: Float = if (duration == null || duration == 0L) 0F else current.toFloat() / duration
                    mController?.fromMediaPositionChanged(current, percent)
                    // Each handled update schedules the next one, forming the polling loop.
                    onDelayUpdatePosition()
                }
                MEDIA_BUFFERING_START -> {
                    "SHOW_LOADING_VIEW buffering start".logTrace(this)
                    mController?.fromMediaBufferingStart()
                }
                MEDIA_BUFFERING_END -> {
                    "SHOW_LOADING_VIEW buffering end".logTrace(this)
                    mController?.fromMediaBufferingEnd()
                }
                MEDIA_RENDERING_START -> {
                    mController?.fromMediaRenderingStart()
                }
                MEDIA_SUGGEST_RELOAD -> {
                    mMedia?.reload()
                }
                MEDIA_UPDATE_BUFFER_PERCENT -> {
                    mController?.fromMediaBufferChanged(msg.arg1)
                }
                MEDIA_COMPLETION -> {
                    mController?.fromMediaCompletion()
                    // -1 when the finished source is not in the playlist.
                    val index = mPathList.indexOf(mMedia?.getDataSource())
                    val nextIndex : Int
                    when(mMode){
                        Mode.ListPlay -> {
                            // With [a,b,c]: b finishing plays c; c finishing gives 3, not below
                            // size 3, so the player is reset and playback stops; an index of -1
                            // plays a.
                            nextIndex = index + 1
                            if (nextIndex < mPathList.size) {
                                play(mPathList[nextIndex])
                            }else{
                                mMedia?.reset()
                            }
                        }
                        Mode.ListLoop -> {
                            // With [a,b,c], c finishing gives (2+1)%3 = 0, so a plays next.
                            nextIndex = (index + 1) % mPathList.size
                            play(mPathList[nextIndex])
                        }
                        Mode.Random  -> {
                            mMedia?.reset()
                            if (mRandom == null) {
                                mRandom = Random()
                            }
                            // nextInt(size) returns 0..size-1 and may pick the entry that just
                            // finished.
                            val nextIndex = mRandom?.nextInt(mPathList.size) ?: 0
                            "randomIndex = $nextIndex, random=$mRandom, mPathList.size=${mPathList.size}".logTrace(this)
                            play(mPathList[nextIndex])
                        }
                        Mode.SingleLoop -> {
                            mMedia?.reset()
                            play(mPathList[index])
                        }
                    }
                }
            }
        }
    }

    /**
     * Message codes for InnerHandler; each must be distinct, since handleMessage dispatches on
     * msg.what.
     */
    companion object {
        const val MEDIA_PREPARED = 0x1
        const val MEDIA_UPDATE_POSITION = 0x2
        const val MEDIA_BUFFERING_START = 0x3
        const val MEDIA_BUFFERING_END = 0x4
        const val MEDIA_COMPLETION = 0x5
        const val MEDIA_UPDATE_BUFFER_PERCENT = 0x6
        const val MEDIA_RENDERING_START = 0x7
        const val MEDIA_SUGGEST_RELOAD = 0x8
    }


    /**
     * Common surface for video and audio; members with empty default bodies are optional, so
     * KSYAudio leaves attachTo, reload, setController and whenParentSizeChanged as no-ops.
     */
    interface IPLMedia {

        fun attachTo(parent: ViewGroup?) {}

        fun setDecodeMode(decodeMode: KSYMediaPlayer.KSYDecodeMode)

        @Throws(IOException::class)
        fun setDataSource(source: String?)

        fun getDataSource(): String?

        fun prepareAsync()

        fun isPlaying(): Boolean

        fun reset()

        fun start()

        fun pause()

        fun seekTo(pos: Long)

        fun release()

        fun reload() {}

        fun shouldAutoPlay(need: Boolean)

        fun getCurrentPosition(): Long

        fun getDuration(): Long

        fun canSeekBackward(): Boolean

        fun canSeekForward(): Boolean

        fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?)

        fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?)

        fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?)

        fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?)

        fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?)

        fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?)

        fun setController(controller: KSYMediaController) {}

        fun whenParentSizeChanged(parentW : Int, parentH : Int) {}

        fun runInForeground()

    }

    /**
     * Texture-view player that lays itself out at the video's aspect ratio inside its parent and
     * toggles the controller on taps.
     */
    inner class KSYVideo(context: Context):KSYTextureView(context), IPLMedia{

        private val mVideoSizeChangeListener = object : IMediaPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(
                    mp: IMediaPlayer,
                    width: Int,
                    height: Int,
                    sar_num: Int,
                    sar_den: Int) {
                onSelfSizeChanged(width,height)
            }
        }


        init {
            setOnVideoSizeChangedListener(mVideoSizeChangeListener)
        }

        override fun reset() {
            super.reset()
            setDataSource(null as String?)
        }

        override fun reload() {
            // Used when InnerHandler handles MEDIA_SUGGEST_RELOAD.
            reload(getDataSource(),false)
        }

        override fun seekTo(pos: Long) {
            super.seekTo(pos, true)
        }

        override fun attachTo(parent: ViewGroup?) {
            // Detaching first lets the view move between the normal parent and the full-screen
            // container.
            removeSelf()
            parent?.addView(this, 0)
            // The old listener is dropped and focus requested so this view receives the back key.
            setOnKeyListener(null)
            requestFocus()
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                    // Back is intercepted only in orientation 0, the full-screen state; DOWN is
                    // consumed, and UP tells the controller, then returns false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && getOrientation(mContext) == 0) {
                        if (event?.action == KeyEvent.ACTION_DOWN) {
                            return true
                        } else if (event?.action == KeyEvent.ACTION_UP) {
                            mController?.fromVideoBackPressed()
                            return false
                        }
                    }
                    return false
                }
            })
        }

        override fun setController(controller: KSYMediaController) {
            // The controller's inner widget is the same one toggleMediaControlsVisibility shows
            // and hides.
            super.setMediaController(controller.inner)
        }

        private var mWidth = 0
        private var mHeight = 0
        /**
         * The parent size comes from the layout listener and the video size from
         * onSelfSizeChanged; resetLocation needs both.
         */
        override fun whenParentSizeChanged(parentW: Int, parentH: Int) {
            mParentW = parentW
            mParentH = parentH
            resetLocation()
        }

        internal fun onSelfSizeChanged(width:Int,height:Int) {
            mWidth = width
            mHeight = height
            resetLocation()
        }

        private var mParentW = 0
        private var mParentH = 0
        /**
         * Fits the video into the parent without distortion and centers it; e.g. 1920x1080 in a
         * 1080x1920 parent: 1.78 > 0.56, so height = 1080/1.78 = 607 and topMargin = (1920-607)/2
         * = 656.
         */
        private fun resetLocation(){
            val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Nothing is changed until both sizes are known and non-zero, which also avoids
            // dividing by a zero height.
            if (mWidth == 0 || mHeight == 0 || mParentW == 0 || mParentH == 0) return
            val videoRatio = mWidth.toFloat() / mHeight
            val containerRatio = mParentW.toFloat() / mParentH
            var realWidth = mParentW
            var realHeight = mParentH
            // Equal ratios keep the full parent size with zero margins.
            if (videoRatio > containerRatio) {
                "PLMediaController 以宽为主 parentW=$mParentW, parentH=$mParentH".logTrace(this)
                realHeight = (mParentW / videoRatio).toInt()
            } else if (videoRatio < containerRatio) {
                "PLMediaController 以高为主 parentW=$mParentW, parentH=$mParentH".logTrace(this)
                realWidth = (videoRatio * mParentH).toInt()
            }
            params.width = realWidth
            params.height = realHeight
            params.leftMargin = (mParentW - realWidth) / 2
            params.topMargin = (mParentH - realHeight) / 2
            layoutParams = params
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(ev: MotionEvent): Boolean {
            when (ev.action) {
                // Returning true for DOWN makes this view receive the MOVE and UP events of the
                // gesture.
                MotionEvent.ACTION_DOWN -> return true
                MotionEvent.ACTION_UP -> {
                    if (mIsTouchMove) {
                        mIsTouchMove = false
                    } else {
                        toggleMediaControlsVisibility()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    mIsTouchMove = true
                }
            }
            return false
        }

        private var mIsTouchMove = false
        private fun toggleMediaControlsVisibility() {
            // Taps do nothing until the texture view has a player.
            if (mediaPlayer == null) return
            mController?.inner?.let {
                if (it.isShowing)
                    it.hide()
                else
                    it.show()
            }
        }
    }

    /**
     * Audio-only player with no view, delegating each call to a KSYMediaPlayer; after release
     * every call finds a null player.
     */
    inner class KSYAudio(context: Context):IPLMedia{

        private var mAudio : KSYMediaPlayer? = KSYMediaPlayer.Builder(context).build()

        override fun setDecodeMode(decodeMode: KSYMediaPlayer.KSYDecodeMode) {
            mAudio?.setDecodeMode(decodeMode)
        }

        override fun setDataSource(source: String?) {
            mAudio?.dataSource = source
        }

        override fun getDataSource(): String? {
            return mAudio?.dataSource
        }

        override fun prepareAsync() {
            mAudio?.prepareAsync()
        }

        override fun isPlaying(): Boolean {
            return mAudio?.isPlaying ?: false
        }

        override fun reset() {
            mAudio?.reset()
        }

        override fun start() {
            mAudio?.start()
        }

        override fun pause() {
            mAudio?.pause()
        }

        override fun seekTo(pos: Long) {
            mAudio?.seekTo(pos, true)
        }

        override fun shouldAutoPlay(need: Boolean) {
            mAudio?.shouldAutoPlay(need)
        }

        override fun release() {
            mAudio?.release()
            mAudio = null
        }

        /**
         * Without a view nothing is brought forward; since attachTo keeps its default, show()
         * attaches only the controller.
         */
        override fun runInForeground() {
        }

        override fun getCurrentPosition(): Long {
            // After release this returns -1 and getDuration returns 0, so the polling percent
            // becomes 0.
            return mAudio?.currentPosition ?: -1
        }

        override fun getDuration(): Long {
            return mAudio?.duration ?: 0
        }

        override fun canSeekBackward(): Boolean {
            return true
        }

        override fun canSeekForward(): Boolean {
            return true
        }

        override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
            mAudio?.setOnPreparedListener(listener)
        }

        override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) {
            mAudio?.setOnSeekCompleteListener(listener)
        }

        override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
            mAudio?.setOnCompletionListener(listener)
        }

        override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
            mAudio?.setOnErrorListener(listener)
        }

        override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
            mAudio?.setOnInfoListener(listener)
        }

        override fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?) {
            mAudio?.setOnBufferingUpdateListener(listener)
        }
    }

}

/** Logs this message under the tag of [target], framed with the current thread id. */
private fun String.logTrace(target: Any) {
    Log.i(target.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($this)))   -->>  trace end  <<--")
}
