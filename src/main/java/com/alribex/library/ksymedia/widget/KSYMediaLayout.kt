/*
 * Wraps a KSYTextureView in a RelativeLayout that adds playback controls, cover tips,
 * gesture-driven volume and brightness, screenshots and a landscape full-screen mode. Play
 * requests go through toApplyAction, which drives the player, and toChangeState, which records
 * mState and updates the views. Player callbacks feed back into toChangeState and
 * toChangeCoverTip. One main-looper Handler carries two kinds of delayed message: one polls the
 * position into the seek bar and one hides the controller bar, and each is cancelled before it is
 * re-armed. Callers pass a URL to setup or circleSetUp before start, and forward onResume, onPause
 * and onDestroy from the host lifecycle.
 */
package com.alribex.library.ksymedia.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import androidx.core.view.GestureDetectorCompat
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView

import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.getRoot
import com.alribex.library.anko.getWindow
import com.alribex.library.anko.hide
import com.alribex.library.anko.setOrientation
import com.alribex.library.anko.timeString
import com.alribex.library.ksymedia.R
import com.alribex.library.ksyplayer.view.DisplayProgressBar
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYTextureView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.jetbrains.anko.configuration
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.landscape

open class KSYMediaLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 子 View 布局 id
    open val layoutId: Int
        get() = R.layout.ksy_media_layout

    // 源
    internal var mTextureView: KSYTextureView = KSYTextureView(context)

    /**
     * Durations are in milliseconds; 101 and 201 are the two Handler message ids, kept distinct so
     * one kind can be removed without touching the other.
     */
    companion object {
        /** 动画时长 **/
        private const val ANIMATE_TIME = 300L
        /** 显示时长 **/
        private const val CONTROLLER_DISPLAY_TIME_DEFAULT = 5000L
        /** 暂停显示时长 **/
        private const val PAUSE_TIP_DISPLAY_TIME = 3000L
        /** 更新进度条 **/
        private const val UPDATE_SEEK_BAR_STATUS = 101
        /** 更新进度条的延时 **/
        private const val UPDATE_SEEK_BAR_DELAY = 1000L

        /** 隐藏控制界面 */
        private const val CONTROLLER_HIDE = 201
    }

    /** 音量 **/
    private var mVolumeMax: Int = 0
    private var mVolumeMin: Int = 0
    /**
     * mVolumeSample is the 0..1 fraction reached during the current drag, while mVolume is the
     * fraction the drag started from and takes the sample's value only on finger up, so every
     * vertical drag is measured from one fixed base.
     */
    private var mVolumeSample: Float = 0.0f
    private var mVolume: Float = 0.0f

    /**音频管理器**/
    private var mAudioManager: AudioManager? = null

    /** 亮度 **/
    private var mBrightness = 0.0f

    /* 数据源 */
    var dataSource: String? = null
        /**
         * Set only by setup and circleSetUp and cleared when the state returns to Init; it is
         * compared with a new URL to skip reloading what is already playing.
         */
        private set

    /**Handler**/
    internal var mHandler: Handler? = null

    /**
     * Recorded in onPrepared from the size the player reports.
     */
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0
    /**
     * Target of the last seek-bar drag in milliseconds; updateProgress shows it instead of the
     * player's position until playback catches up, then sets it back to null.
     */
    private var mSeekPos: Int? = null

    /**更改进度条**/
    private lateinit var mSeekBar: SeekBar

    /**手势识别**/
    private var mGestureDetector: GestureDetectorCompat? = null

    /**状态**/
    private var mState: State = State.Init

    /**手势操作**/
    var mode: Mode = Mode.Single
        set(value) {
            // Every assignment rebuilds the detector, so switching modes swaps the whole gesture
            // behaviour; the init block assigns Single only after the views are bound.
            field = value
            mGestureDetector = when (mode) {
                Mode.Single -> GestureDetectorCompat(context, InnerSingleGestureListener())
                Mode.List -> GestureDetectorCompat(context, InnerListGestureListener())
            }
        }

    /**
     * Within this class it is only written, by Action.Reset, which sets it back to -1.
     */
    var listPosition: Int = -1    // List 模式 当前播放的位置


    // 控制界面

    // View 的外围 Parent
    private var mOriParent: ViewGroup? = null

    // View 的宽、高
    private var mLayoutOriWidth: Int = 0
    /**
     * Size held before the first switch to landscape and restored on the way back to portrait; if
     * either value is zero, the next landscape switch captures them again.
     */
    private var mLayoutOriHeight: Int = 0
    // View 在原 Parent 中的位置
    private var mOriIndex: Int = -1

    // 播放
    private lateinit var mPlayOrPauseImg: ImageView
    // 暂停标志
    private lateinit var mPauseTip: View
    // 屏幕大小切换
    private lateinit var mScreenImg: ImageView
    // ListView 下一个
    private lateinit var mNextImg: ImageView
    // 位置、长度
    private lateinit var mPositionText: TextView
    private lateinit var mDurationText: TextView
    // 控制界面布局
    private lateinit var mControllerLayout: ViewGroup
    // 控制界面
    private lateinit var mControllerBar: ViewGroup
    /**
     * Tracks whether the controller bar is meant to be shown; the tap handlers read it to choose
     * between hiding and showing, and it flips at once while the fade is still running.
     */
    private var isShowControllerBar: Boolean = true            // 是否显示控制界面

    // 封面图标布局
    private lateinit var mCoverTipLayout: ViewGroup
    // 非法数据
    private lateinit var mCoverNoneDataSourceTip: View
    // 加载失败
    private lateinit var mCoverRetryLayout: View
    private lateinit var mCoverRetryBtn: View
    // 播放完成
    private lateinit var mCoverReplayBtn: View

    /**
     * Last value passed to toChangeCoverTip; the retry and replay handler reads it right after
     * Setup to tell whether the data source was accepted.
     */
    private var mCover: Cover = Cover.Null                                  // 封面状态

    // 封面
    lateinit var thumbImage: ImageView
        private set

    // 截屏按钮
    private lateinit var mScreenCapBtnLayout: ViewGroup                      // 截屏按钮布局
    private lateinit var mScreenshotImg: ImageView                           // 截图按钮
    private lateinit var mScreencapImg: ImageView                            // 截屏录制 按钮
    private lateinit var mScreencapSpace: Space
    private lateinit var mScreencapLayout: ViewGroup                         // 录屏布局

    internal lateinit var mSaveBitmapLayout: RelativeLayout
    private lateinit var mSaveVideoLog: TextView
    private lateinit var mSaveVideoLayout: RelativeLayout
    private lateinit var mSaveImageLog: TextView

    /**
     * While dragging, both indicators use a 16-step scale; the brightness bar starts with max 255
     * from initializeBrightness and is switched to 16 on the first brightness drag.
     */
    private lateinit var mDisplaySeekBarBrightness: DisplayProgressBar   // 亮度
    private lateinit var mDisplayDialogBrightness: RelativeLayout
    private lateinit var mDisplaySeekBarVolume: DisplayProgressBar       // 音频
    private lateinit var mDisplayDialogVolume: View

    private lateinit var mLoadingAnimPro: ProgressBar                    // 加载提示

    /**
     * Folder under external storage where toScreenshot writes every capture; initializeSaveDir
     * creates it if it is absent.
     */
    private var mImageDir: File

    /**
     * Order matters here. The Handler exists before anything can post to it, and the layout is
     * inflated before any findViewById. Brightness and volume setup run only after their dialogs
     * are bound, and the texture view is added at index 0 so it sits below every inflated control.
     */
    init {
        mHandler = Handler(Looper.getMainLooper(), InnerHandlerCallback())

        // 初始化布局
        initializeMediaLayout()
        // Each lookup is cast to a non-null view type, so a custom layoutId must declare every one
        // of these ids with a compatible view class or construction throws.
        mSeekBar = findViewById<View>(R.id.progress_bar) as SeekBar
        mPlayOrPauseImg = findViewById<View>(R.id.play_pause_img) as ImageView
        mPauseTip = findViewById<View>(R.id.pause_tip) as View
        mScreenImg = findViewById<View>(R.id.screen_btn) as ImageView
        mNextImg = findViewById<View>(R.id.next_btn) as ImageView
        mNextImg.hide()
        mPositionText = findViewById<View>(R.id.position_text) as TextView
        mDurationText = findViewById<View>(R.id.duration_text) as TextView
        mControllerLayout = findViewById<View>(R.id.controller_layout) as ViewGroup
        mControllerBar = findViewById<View>(R.id.controller_bar) as ViewGroup

        mSeekBar.setOnSeekBarChangeListener(InnerSeekBarChangeListener())
        mSeekBar.isEnabled = true

        thumbImage = findViewById<View>(R.id.thumb_img) as ImageView
        mCoverTipLayout = findViewById<View>(R.id.cover_tip_layout) as ViewGroup

        mCoverNoneDataSourceTip = findViewById<View>(R.id.error_data_source_text) as View
        mCoverRetryLayout = findViewById<View>(R.id.retry_layout) as View
        mCoverRetryBtn = findViewById<View>(R.id.retry_btn) as View
        mCoverReplayBtn = findViewById<View>(R.id.replay_layout) as View

        mScreenCapBtnLayout = findViewById<View>(R.id.screencap_btn_layout) as ViewGroup
        mScreenshotImg = findViewById<View>(R.id.screenshot_img) as ImageView
        mScreencapImg = findViewById<View>(R.id.screencap_img) as ImageView
        mScreencapImg.visibility = View.GONE

        mScreencapSpace = findViewById<View>(R.id.screenshot_screencap_space) as Space
        mScreencapSpace.visibility = View.GONE

        mScreencapLayout = findViewById<View>(R.id.screen_record_Layout) as RelativeLayout

        mSaveBitmapLayout = findViewById<View>(R.id.save_picture_dialog) as RelativeLayout
        mSaveVideoLog = findViewById<View>(R.id.video_log) as TextView
        mSaveVideoLog.setText(R.string.ksy_tip_video_saved)
        mSaveVideoLayout = findViewById<View>(R.id.save_video_dialog_layout) as RelativeLayout
        mSaveImageLog = findViewById<View>(R.id.image_log) as TextView
        mSaveImageLog.setText(R.string.ksy_tip_image_saved)

        mDisplaySeekBarBrightness = findViewById<View>(R.id.display_progress_brightness) as DisplayProgressBar
        mDisplayDialogBrightness = findViewById<View>(R.id.display_dialog_brightness) as RelativeLayout
        initializeBrightness()
        mDisplaySeekBarVolume = findViewById<View>(R.id.display_progress_volume) as DisplayProgressBar
        mDisplayDialogVolume = findViewById<View>(R.id.display_dialog_volume) as View
        initializeVolume()

        mLoadingAnimPro = findViewById<View>(R.id.loading_ui) as ProgressBar

        // Resolved once at construction from the app_name string plus a fixed suffix.
        mImageDir = File(Environment.getExternalStorageDirectory(), "DCIM/${context.getString(R.string.app_name)}-截屏")

        // 默认为普通播放
        mode = Mode.Single

        setupTextureView()
        initializeUis()

        initializeSaveDir()
    }

    // 加载布局，失败时使用默认布局
    private fun initializeMediaLayout() {
        // If the overridden layoutId fails to inflate, the built-in layout is used instead, so the
        // ids looked up in init still come from a known layout.
        try {
            View.inflate(context, layoutId, this)
        } catch (e: Exception) {
            View.inflate(context, R.layout.ksy_media_layout, this)
        }
    }

    // 配置 TextureView
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTextureView() {
        mTextureView.setBackgroundColor(Color.BLACK)  // 设置背景
        // Index 0 places the video behind the controls inflated earlier, which draw on top of it.
        addView(mTextureView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Finger up ends a drag. The volume sample becomes the new base, Display records the
        // current brightness as the next start, and both indicator dialogs fade out. The event
        // still goes to the gesture detector afterwards.
        mTextureView.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (mDisplayDialogVolume.visibility == View.VISIBLE) {
                    mVolume = mVolumeSample
                    mDisplayDialogVolume.alphaAnimateTo(0f, ANIMATE_TIME, onEnd = { it.visibility = View.GONE })
                }
                if (mDisplayDialogBrightness.visibility == View.VISIBLE) {
                    mDisplayDialogBrightness.alphaAnimateTo(0f, ANIMATE_TIME, onEnd = { it.visibility = View.GONE })
                    Display.setupCurrentLight()
                }
            }
            // The detector's result decides whether the texture view keeps receiving the rest of
            // the gesture; both listeners return true from onDown, so moves and taps keep
            // arriving.
            return@OnTouchListener mGestureDetector?.onTouchEvent(event) ?: false
        })

        // 配置 TextureView 回调
        mTextureView.setOnPreparedListener(InnerPrepareListener())
        mTextureView.setOnErrorListener(InnerErrorListener())
        mTextureView.setOnInfoListener(InnerInfoListener())
        mTextureView.setOnCompletionListener(InnerCompletionListener())
        mTextureView.setOnSeekCompleteListener(InnerSeekCompleteListener())
    }

    // 初始化设置 UI
    private fun initializeUis() {
        // Starts with the capture buttons, spinner, pause tip and cover tips all hidden; the
        // capture buttons only appear in landscape, through onConfigurationChanged.
        mScreenCapBtnLayout.visibility = View.GONE
        mLoadingAnimPro.visibility = View.GONE
        mPauseTip.visibility = View.GONE
        // Clickable so that taps on a shown cover stop there and do not pass through to the video
        // beneath.
        mCoverTipLayout.isClickable = true
        toChangeCoverTip(Cover.Null)
        // Replay and retry share one handler. Setup loads dataSource into the player, and only if
        // that left the cover at Null does the state move to Prepare; with a blank source the
        // NoneDataSource tip stays instead.
        this@KSYMediaLayout.addUiClick(
            {
                this.toChangeCoverTip(Cover.Null)
                this.toApplyAction(Action.Setup)
                when {
                    this.mCover == Cover.Null -> this.toChangeState(State.Prepare)
                    else -> {
                    }
                }
            },
            mCoverReplayBtn, mCoverRetryBtn
        )
        // Play/pause, the orientation toggle and the two capture buttons share one click handler
        // that dispatches on view id; the orientation target is always the opposite of the current
        // configuration.
        this@KSYMediaLayout.addUiClick(
            {
                when (it.id) {
                    R.id.play_pause_img -> this.toApplyAction(Action.PlayOrPause)
                    R.id.screen_btn -> when {
                        context.configuration.landscape -> transOrientationTo(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        else -> transOrientationTo(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }
                    R.id.screenshot_img -> toScreenshot()
                    R.id.screencap_img -> {
                        mScreencapLayout.visibility = View.VISIBLE
                        toScreencap()
                    }
                    else -> {
                    }
                }
            },
            mPlayOrPauseImg, mScreenImg, mScreenshotImg, mScreencapImg
        )
    }

    /** 播放操作 **/
    enum class Action {
        /**
         * Setup, Prepare and Prepared are the loading steps, PlayOrPause toggles playback, and
         * Reset returns the player to Init.
         */
        Setup,
        Prepare,
        Prepared,
        PlayOrPause,
        Reset,
    }

    /** 在状态下 根据 Action 进行操作 **/
    private fun toApplyAction(action: Action) {
        // Prepare and Prepared are normally reached through toChangeState rather than called
        // directly, and several branches call back into toChangeState, so the two functions
        // recurse into each other along the loading path.
        when (action) {
            // A null, empty or all-whitespace source shows the NoneDataSource tip and leaves the
            // player untouched.
            Action.Setup -> if (dataSource?.trim().isNullOrEmpty()) {
                toChangeCoverTip(Cover.NoneDataSource)
            } else {
                try {
                    mTextureView.reset()
                    // mState is written directly rather than through toChangeState(State.Init),
                    // because that path would clear dataSource just before it is handed to the
                    // player.
                    mState = State.Init
                    mTextureView.dataSource = dataSource
                    // With autoplay off, playback begins only after prepareAsync completes and
                    // onPrepared leads to start().
                    mTextureView.shouldAutoPlay(false)
                    toChangeCoverTip(Cover.Null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("KSYMediaLayout 没有可播放数据")
                    toChangeCoverTip(Cover.NoneDataSource)
                }
            }
            Action.Prepare -> {
                println("KSYMediaLayout toApplyAction($action) dataSource=${mTextureView.dataSource}")
                // Asynchronous: InnerPrepareListener or InnerErrorListener reports the outcome
                // later.
                mTextureView.prepareAsync()
                mTextureView.runInForeground()
            }
            Action.Prepared -> {
                mTextureView.start()
                toChangeState(State.Play)
            }
            Action.PlayOrPause -> {
                when (mState) {
                    // From Init the first press loads the media instead of playing at once; the
                    // spinner stays up until onPrepared.
                    State.Init -> toChangeState(State.Prepare)
                    State.Pause -> {
                        mTextureView.start()
                        mTextureView.runInForeground()
                        toChangeState(State.Play)
                    }
                    State.Play -> {
                        mTextureView.pause()
                        toChangeState(State.Pause)
                    }
                    else -> {
                    }
                }
                // Any play/pause press brings the bar back if it is meant to be shown, which also
                // restarts its auto-hide timer.
                if (isShowControllerBar)
                    tryToShowController()
            }
            Action.Reset -> {
                // The player is paused and reset, then the state goes to Init through
                // toChangeState, which clears dataSource and stops the progress polling, so a
                // later setup with the same URL loads again.
                mTextureView.pause()
                mTextureView.reset()
                listPosition = -1
                toChangeState(State.Init)
            }
        }
    }

    // 播放状态
    enum class State {
        Init,
        Prepare,
        Prepared,
        Pause,
        Play,
    }

    // 改变布局以及操作
    private fun toChangeState(state: State) {
        // The state is stored first so nested calls below see the newest value, for example
        // toApplyAction(Action.Prepared) moving straight on to Play.
        mState = state
        when (state) {
            State.Init -> {
                dataSource = null
                toStopUpdateProgress()
            }
            State.Prepare -> {
                // CONTROLLER_HIDE hides the controller bar while loading.
                mHandler?.sendEmptyMessage(CONTROLLER_HIDE)
                // The pause icon is shown ahead of time, and the seek bar stays disabled until
                // Prepared re-enables it.
                mPlayOrPauseImg.setImageResource(R.drawable.ksy_ic_pause)
                mLoadingAnimPro.visibility = View.VISIBLE
                mSeekBar.isEnabled = false
                toApplyAction(Action.Prepare)
            }
            State.Prepared -> {
                mLoadingAnimPro.visibility = View.GONE
                // Showing the controller here also arms its auto-hide timer.
                tryToShowController()
                mSeekBar.isEnabled = true
                toApplyAction(Action.Prepared)
            }
            State.Pause -> {
                mPlayOrPauseImg.setImageResource(R.drawable.ksy_ic_play)
                toStopUpdateProgress()
                tryToShowController()
                // Only Single mode shows the pause tip: it fades in, then fades out again after
                // PAUSE_TIP_DISPLAY_TIME. List mode shows nothing.
                chooseFunByMode({
                    mPauseTip.visibility = View.VISIBLE
                    mPauseTip.alphaAnimateTo(1f, onEnd = {
                        it.alphaAnimateTo(0f, ANIMATE_TIME, PAUSE_TIP_DISPLAY_TIME)
                    })
                }, {})
            }
            State.Play -> {
                mPlayOrPauseImg.setImageResource(R.drawable.ksy_ic_pause)
                // Starts the one-second position polling with an immediate first tick.
                tryToUpdateProgress()
                chooseFunByMode({
                    mPauseTip.alphaAnimateTo(0f, ANIMATE_TIME, onEnd = { it.visibility = View.GONE })
                }, {})
            }
            else -> {
            }
        }
    }

    /** 封面 **/
    enum class Cover {
        End, NoneDataSource, ErrorLoadFailed, Null
    }

    /**
     * For End, ErrorLoadFailed and NoneDataSource it hides the controller bar and shows exactly
     * one of the three tips; for Null it hides the whole cover layer. Passing false for animal
     * makes the fade take zero time.
     */
    internal fun toChangeCoverTip(cover: Cover, animal: Boolean = true) {
        mCover = cover
        println("KSYMediaLayout toChangeCoverTip(cover: $cover)")
        val visibility =
            when (cover) {
                Cover.End -> {
                    mHandler?.sendEmptyMessage(CONTROLLER_HIDE)
                    mCoverNoneDataSourceTip.visibility = View.GONE
                    mCoverRetryLayout.visibility = View.GONE
                    mCoverReplayBtn.visibility = View.VISIBLE
                    View.VISIBLE
                }
                Cover.ErrorLoadFailed -> {
                    mHandler?.sendEmptyMessage(CONTROLLER_HIDE)
                    mCoverNoneDataSourceTip.visibility = View.GONE
                    mCoverRetryLayout.visibility = View.VISIBLE
                    mCoverReplayBtn.visibility = View.GONE
                    View.VISIBLE
                }
                Cover.NoneDataSource -> {
                    mHandler?.sendEmptyMessage(CONTROLLER_HIDE)
                    mCoverNoneDataSourceTip.visibility = View.VISIBLE
                    mCoverRetryLayout.visibility = View.GONE
                    mCoverReplayBtn.visibility = View.GONE
                    View.VISIBLE
                }
                Cover.Null -> {
                    mCoverNoneDataSourceTip.visibility = View.GONE
                    mCoverRetryLayout.visibility = View.GONE
                    mCoverReplayBtn.visibility = View.GONE
                    // Null is the only case that touches the seek bar, making it visible again.
                    mSeekBar.visibility = View.VISIBLE
                    View.GONE
                }
            }
        // The new visibility is applied only in the end callback, after the alpha animation.
        mCoverTipLayout.alphaAnimateTo(
            if (visibility == View.VISIBLE) 1f else 0f,
            (if (animal) ANIMATE_TIME else 0L),
            onEnd = { it.visibility = visibility }
        )
    }

    // 根据播放模式执行对应操作
    private fun chooseFunByMode(singleFun: () -> Unit, listFun: () -> Unit) {
        when (mode) {
            Mode.List -> listFun()
            Mode.Single -> singleFun()
        }
    }

    /** 播放的模式 **/
    enum class Mode {
        Single, List
    }

    /**播放数据**/
    fun setup(url: String): Boolean {
        var videoUrl = url
        println("1. videoUrl=$videoUrl")
        val mark = "/"
        val index = videoUrl.lastIndexOf(mark) + mark.length
        if (videoUrl.indexOf("?") <= 0) {
            videoUrl = videoUrl.substring(0, index) + URLEncoder.encode(videoUrl.substring(index), "UTF-8").replace("+", "%20")
        }
        println("2. videoUrl=$videoUrl")
        // Returns false without reloading when the same encoded URL is already playing, only
        // bringing the player to the foreground. Otherwise it stores the URL, runs Setup and
        // returns true, leaving playback to a later start().
        return if (videoUrl == dataSource && mState == State.Play) {
            mTextureView.runInForeground()
            false
        } else {
            dataSource = videoUrl
            toApplyAction(Action.Setup)
            true
        }
    }

    fun circleSetUp(url: String): Boolean {
        val mark = "/"
        val index = url.lastIndexOf(mark) + mark.length
        val videoUrl: String
        if (url.indexOf("?") > 0) {
            val str = url.substring(index)
            val videoName = str.split("?")[0]
            val realUrl = str.split("=")[1]
            println("3. videoUrl=$videoName")
            println("4. videoUrl=$realUrl")
            videoUrl = url.substring(0, index) + URLEncoder.encode(
                videoName,
                "UTF-8"
            ).replace("+", "%20") + "?disk_url=" + URLEncoder.encode(realUrl, "UTF-8")

        } else {
            videoUrl = url.substring(0, index) + URLEncoder.encode(url.substring(index), "UTF-8").replace("+", "%20")
        }
        println("2. videoUrl=$videoUrl")
        return if (videoUrl == dataSource && mState == State.Play) {
            mTextureView.runInForeground()
            false
        } else {
            dataSource = videoUrl
            toApplyAction(Action.Setup)
            true
        }
    }

    // 播放或暂停
    fun start() {
        // From Init this prepares, and from Pause or Play it flips; in Prepare or Prepared it
        // leaves the player alone but still re-shows the controller.
        toApplyAction(Action.PlayOrPause)
    }

    // 重置
    fun reset() {
        toApplyAction(Action.Reset)
    }

    /**
     * The player restarts only when the last state was Play, so a video the user paused stays
     * paused; the foreground call runs either way.
     */
    fun onResume() {
        when {
            (mState == State.Play) -> {
                mTextureView.start()
                tryToUpdateProgress()
            }
        }
        mTextureView.runInForeground()
    }

    fun onPause() {
        // Polling stops so no position ticks run while the host is paused.
        toStopUpdateProgress()
        mTextureView.runInBackground(false)
    }

    // 销毁
    fun onDestroy() {
        mTextureView.release()
        mTextureView.setOnSeekCompleteListener(null)
    }

    // 是否有焦点
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        println("KSYMediaLayout hasWindowFocus=$hasWindowFocus")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        println("KSYMediaLayout onDetachedFromWindow")
    }


    /* 播放回调 */

    inner class InnerPrepareListener : IMediaPlayer.OnPreparedListener {
        /**
         * Moving to Prepared hides the spinner, re-enables seeking and starts playback.
         */
        override fun onPrepared(mp: IMediaPlayer?) {
            mVideoWidth = mTextureView.videoWidth
            mVideoHeight = mTextureView.videoHeight
            // 缩放至适应
            mTextureView.setVideoScalingMode(1)
            toChangeState(State.Prepared)
        }
    }

    inner class InnerErrorListener : IMediaPlayer.OnErrorListener {
        override fun onError(mp: IMediaPlayer?, code: Int, extra: Int): Boolean {
            // Logs the error and shows the retry tip, whose button reloads through the cover click
            // handler; mState is left as it was.
            println("KSYMediaLayout, onError code=$code, extra=$extra")
            toChangeCoverTip(Cover.ErrorLoadFailed)
            return false
        }
    }

    inner class InnerInfoListener : IMediaPlayer.OnInfoListener {
        override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
            when (what) {
                // Buffering start pauses the position polling and shows the spinner; buffering end
                // restarts polling after one second and hides the spinner.
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    toStopUpdateProgress()
                    mLoadingAnimPro.visibility = View.VISIBLE
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    tryToUpdateProgress(UPDATE_SEEK_BAR_DELAY)
                    mLoadingAnimPro.visibility = View.GONE
                }
            }
            return false
        }
    }

    inner class InnerCompletionListener : IMediaPlayer.OnCompletionListener {
        /**
         * Gives access to the owning layout from the listener instance.
         */
        internal val layout: KSYMediaLayout get() = this@KSYMediaLayout
        override fun onCompletion(mp: IMediaPlayer?) {
            println("KSYMediaLayout onCompletion")
            // In Single mode the End cover with its replay button appears; List mode leaves the
            // view unchanged when playback completes.
            chooseFunByMode({ toChangeCoverTip(Cover.End) }, {})
        }
    }

    inner class InnerSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Positions are not previewed while dragging; the seek happens only on release.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            println("KSYMediaLayout onStartTrackingTouch 开始拖动")
            // Polling stops so ticks do not pull the thumb away from the finger, and the bar is
            // shown and kept up during the drag.
            toStopUpdateProgress()
            tryToShowController()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            println("KSYMediaLayout onStopTrackingTouch 结束拖动")
            // The bar's max is the duration in milliseconds, set in updateProgress, so progress is
            // a position in milliseconds; it is also kept in mSeekPos until playback reaches it.
            mSeekPos = seekBar.progress
            mTextureView.seekTo(mSeekPos?.toLong() ?: 0, true)
        }
    }

    inner class InnerSeekCompleteListener : IMediaPlayer.OnSeekCompleteListener {
        override fun onSeekComplete(mp: IMediaPlayer?) {
            println("KSYMediaLayout 跳转结束 position=${mp?.currentPosition} progress=${mSeekBar.progress} state=${mTextureView.mCurrentState} $mState")
            // After a seek the bar is shown again and polling restarts immediately.
            tryToShowController()
            tryToUpdateProgress()
        }
    }

    inner class InnerHandlerCallback : Handler.Callback {
        /**
         * Runs on the main looper, so both actions touch views on the UI thread; returning false
         * also lets the Handler's own handleMessage run, which does nothing for a plain Handler.
         */
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // The 0 argument makes updateProgress read the live position.
                UPDATE_SEEK_BAR_STATUS -> updateProgress(0)
                CONTROLLER_HIDE -> this@KSYMediaLayout.tryToHideController(animal = true)
            }
            return false
        }

    }

    /* 手势操作 */

    enum class Direction {
        Horizontal, Vertical
    }

    enum class ScrollFor {
        Volume, Brightness
    }

    /**
     * In Single mode a drag first settles its axis. Vertical drags on the left half change window
     * brightness and on the right half change music volume. A single tap toggles the controller
     * and a double tap toggles playback.
     */
    inner class InnerSingleGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Per-gesture state, reset in onDown: axis, start point, view height and which setting the
         * drag controls.
         */
        private var mDirection: Direction? = null
        private var mStartX: Float = 0.0f
        private var mStartY: Float = 0.0f
        private var mDisplayHeight: Int = 0
        private var mFor: ScrollFor? = null

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            println("KSYMediaLayout onSingleTapUp")
            return super.onSingleTapUp(e)
        }

        // 抛起
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            println("KSYMediaLayout onFling")
            return false
        }

        // 按压
        override fun onLongPress(e: MotionEvent) {
            println("KSYMediaLayout onLongPress")
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // In List mode drags are swallowed without effect.
            if (mode == Mode.List) {
                return true
            }
            // The axis is locked by the first scroll step of a gesture; a start with equal
            // horizontal and vertical components counts as vertical.
            if (mDirection == null) {
                mDirection = if (abs(distanceX) > abs(distanceY)) Direction.Horizontal else Direction.Vertical
            }
            when (mDirection) {
                // Horizontal drags are only logged; nothing seeks from this gesture.
                Direction.Horizontal -> when {
                    (distanceX > 0) -> println("KSYMediaLayout direction=$mDirection distanceX=$distanceX 向左 startX=$mStartX ${e2.x} for=$mFor")
                    else -> println("KSYMediaLayout direction=$mDirection distanceX=$distanceX 向右 startY=$mStartY ${e2.x} for=$mFor")
                }
                Direction.Vertical -> when (mFor) {
                    ScrollFor.Volume -> {
                        // Without an AudioManager the drag is consumed and nothing changes.
                        if (mAudioManager != null) {
                            if (mDisplayDialogVolume.visibility != View.VISIBLE) {
                                mDisplayDialogVolume.visibility = View.VISIBLE
                                mDisplayDialogVolume.alphaAnimateTo(1f, ANIMATE_TIME)
                            }
                            // The offset is measured from the touch-down point, not from the last
                            // step. With a 1000 px view, a base of 0.5 and the finger 200 px above
                            // where it went down, target is 0.7. With a stream maximum of 15 the
                            // volume becomes 10, and the 16-step indicator shows 11. Results are
                            // clamped to 0..1.
                            val diff = mStartY - e2.y
                            val target = min(max(0f, mVolume + diff / mDisplayHeight), 1f)
                            // An unchanged target returns early, so repeated steps at the same
                            // value skip the audio call.
                            when (target) {
                                mVolumeSample -> return true
                                else -> mVolumeSample = target
                            }
                            // 控制音量大小
                            mAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC,
                                (mVolumeMax * target).toInt(), 0)
                            mDisplaySeekBarVolume.progress = (16 * target).toInt()
                        } else
                            return true
                    }
                    ScrollFor.Brightness -> {
                        if (mDisplayDialogBrightness.visibility != View.VISIBLE) {
                            mDisplayDialogBrightness.visibility = View.VISIBLE
                            mDisplayDialogBrightness.alphaAnimateTo(1f, ANIMATE_TIME)
                        }
                        // Display measures against half the view height, so half a view's travel
                        // spans the full range. Starting from 0.4, moving up 100 px in a 1000 px
                        // view gives 0.6, and the indicator shows 9 of 16.
                        val change = Display.changeLight(context, mDisplayHeight.toFloat(), mStartY - e2.y)

                        mDisplaySeekBarBrightness.max = 16
                        mDisplaySeekBarBrightness.progress = (change * 16).toInt()

                    }
                    null -> {}
                }
                null -> {}
            }
            return true
        }

        // 确认单击
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Confirmed only once a double tap is ruled out, so a double tap does not also toggle
            // the controller.
            println("KSYMediaLayout onSingleTapConfirmed $isShowControllerBar")
            when {
                this@KSYMediaLayout.isShowControllerBar -> tryToHideController(animal = true)
                else -> tryToShowController(animal = true)
            }
            return false
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            println("KSYMediaLayout onDoubleTapEvent $e")
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A double tap toggles playback the same way the play button does.
            toApplyAction(Action.PlayOrPause)
            return false
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Each touch-down resets the axis and chooses the target by side: an x in the left
            // half means brightness, otherwise volume. Returning true is what lets the detector
            // deliver the later scroll and tap callbacks.
            mDirection = null
            mStartX = e.x
            mStartY = e.y
            mFor = if (mStartX < width / 2) ScrollFor.Brightness else ScrollFor.Volume
            mDisplayHeight = height
            println("KSYMediaLayout onDown")
            return true
        }

        override fun onShowPress(e: MotionEvent) {
            println("KSYMediaLayout onShowPress")
        }
    }

    /**
     * A singleton, so its brightness state is shared by every instance. mStartLight is the window
     * brightness fraction at the start of a drag and mCurrentLight the latest value; changeLight
     * updates the window live, and setupCurrentLight commits the value on finger up.
     */
    private object Display {
        var maxLight: Int = 255
        private var mCurrentLight: Float = 0f
        private var mStartLight: Float = 0f

        // 设置当前页面亮度
        fun setLight(context: Context, brightness: Float) {
            // Applies a 0..1 window brightness; when getWindow yields null, nothing is set.
            val attributes = context.getWindow()?.attributes
            attributes?.screenBrightness = brightness
            context.getWindow()?.attributes = attributes
        }

        // 改变页面亮度
        fun changeLight(context: Context, total: Float, brightness: Float): Float {
            val attributes = context.getWindow()?.attributes
            mCurrentLight = mStartLight + brightness / (total / 2)
            mCurrentLight = max(0f, mCurrentLight)
            mCurrentLight = min(1f, mCurrentLight)
            attributes?.screenBrightness = mCurrentLight
            context.getWindow()?.attributes = attributes
            return mCurrentLight
        }

        fun setupCurrentLight(): Float {
            // Called on finger up so the next drag continues from where this one ended.
            mStartLight = mCurrentLight
            return mCurrentLight
        }

        fun getSystemBrightness(context: Context): Float {
            // Reads the system setting on its 0..maxLight scale and treats a missing setting as 0.
            // It seeds mStartLight as a fraction, so 128 gives about 0.5, but returns the raw
            // value, which initializeBrightness uses as the indicator progress.
            val brightness = try {
                Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                0
            }
            mStartLight = brightness.toFloat() / maxLight
            Log.i("start", "$mStartLight, $brightness")
            return brightness.toFloat()
        }
    }

    /**
     * In List mode only a tap does anything, toggling the controller; scrolls and flings return
     * false.
     */
    inner class InnerListGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onShowPress(e: MotionEvent) {

        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            when {
                isShowControllerBar -> tryToHideController(animal = true)
                else -> tryToShowController(animal = true)
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }

    /* 截屏保存 */

    private fun initializeSaveDir() {
        if (!mImageDir.exists()) {
            mImageDir.mkdirs()
        }
    }

    /** 初始化音频 **/
    private fun initializeVolume() {
        // Starts hidden at zero alpha so the first drag can fade it in.
        mDisplayDialogVolume.alpha = 0f
        mDisplayDialogVolume.visibility = View.GONE
        (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.apply {
            mAudioManager = this
            // Reads the music stream range; mVolumeMin is filled only on API 28 and later.
            mVolumeMax = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                    mVolumeMin = getStreamMinVolume(AudioManager.STREAM_MUSIC)
                else -> {
                }
            }
            // The current level is stored as a fraction of the maximum: 7 of 15 gives about 0.47
            // and indicator progress 7 of 16.
            mVolume = getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / mVolumeMax
            mVolumeSample = mVolume
            mDisplaySeekBarVolume.max = 16
            mDisplaySeekBarVolume.progress = (mVolume * 16).toInt()
        }
    }

    /** 初始化亮度 **/
    private fun initializeBrightness() {
        mDisplayDialogBrightness.alpha = 0f
        mDisplayDialogBrightness.visibility = View.GONE
        // mBrightness keeps the raw system value; it is used again when leaving landscape to reset
        // the window brightness.
        mBrightness = Display.getSystemBrightness(context)
        mDisplaySeekBarBrightness.max = Display.maxLight
        mDisplaySeekBarBrightness.progress = mBrightness.toInt()
    }

    // 截屏
    private fun toScreenshot() {
        // Named by the current time in milliseconds so successive captures get distinct files.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val file = File(mImageDir, fileName)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Capture and JPEG compression at quality 100 run off the main thread; if the texture view
        // returns no bitmap, the stream is still opened and the file stays empty.
        doAsync {
            // 保存当前画面
            val bitmap = mTextureView.screenShot
            FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            println("KSYMediaLayout toScreenshot $fileName")
        }

    }

    // 录屏，暂不处理
    private fun toScreencap() {
    }

    /* 屏幕的显示状态 */

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        // Landscape makes the view focusable and takes focus, so back-key events reach onKeyDown
        // and onKeyUp. Portrait gives up focus, hides the capture buttons and resets the window
        // brightness to the system level read at construction, for example 128/255 or about 0.5.
        if (config.landscape) {
            mScreenCapBtnLayout.visibility = View.VISIBLE
            mScreenImg.setImageResource(R.drawable.ksy_ic_screen_un_full)
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        } else {
            mScreenCapBtnLayout.visibility = View.GONE
            mScreenImg.setImageResource(R.drawable.ksy_ic_screen_full)
            isFocusable = false
            isFocusableInTouchMode = false
            clearFocus()

            // 从横屏切换到竖屏
            Display.setLight(context, mBrightness / Display.maxLight)
        }
    }

    /**
     * Moves this view into current with the given size, reusing its own layout params. The
     * original index is reused only when returning to the original parent; otherwise -1 appends
     * the view. A null target does nothing, and -1 as a width or height equals MATCH_PARENT.
     */
    private fun attachToParent(current: ViewGroup?, width: Int, height: Int) {
        if (null != current) {
            println("KSYMediaLayout attachToParent=$current")
            val parent = parent
            when {
                parent is ViewGroup -> parent.removeView(this)
            }
            layoutParams.apply {
                this.width = width
                this.height = height
            }
            current.addView(this, if (current === mOriParent) mOriIndex else -1, layoutParams)
            println("KSYMediaLayout parent=${this.parent}")
            mTextureView.runInForeground()
            tryToShowController()
        }
    }

    /**
     * Landscape detaches the view into the root container at full size and remembers where it came
     * from; portrait puts it back at the recorded index and size. The orientation request follows
     * the move, and with no recorded parent the portrait branch only changes orientation.
     */
    private fun transOrientationTo(orientation: Int) {
        when {
            (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) -> {
                // The layout's own size is captured only on the first switch to landscape, so later
                // switches restore that first size.
                mOriParent = parent as? ViewGroup
                mOriIndex = mOriParent?.indexOfChild(this) ?: -1
                if (mLayoutOriWidth == 0 || mLayoutOriHeight == 0) {
                    mLayoutOriWidth = layoutParams?.width ?: 0
                    mLayoutOriHeight = layoutParams?.height ?: 0
                }
                attachToParent(context.getRoot(), -1, -1)
            }
            (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) -> {
                println("KSYMediaLayout oriWidth=$mLayoutOriWidth, oriHeight=$mLayoutOriHeight")
                attachToParent(mOriParent, mLayoutOriWidth, mLayoutOriHeight)
                // Cleared so a portrait request that was not preceded by a landscape switch does
                // not re-add the view.
                mOriParent = null
            }

        }
        context.setOrientation(orientation)
    }

    /**
     * In landscape, back returns to portrait and the key is consumed; in any other case the event
     * is left for others.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (context.configuration.landscape) {
                    transOrientationTo(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    return true
                }
            }
        }
        return false
    }

    // 当点击返回键时做处理
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every back key down that reaches this view is consumed; what back actually does is
        // decided in onKeyUp.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /* 控制界面 显示与隐藏 */

    // 更新 Seek Bar
    private fun tryToUpdateProgress(delayMillis: Long = 0L) {
        // Removing any pending tick first keeps at most one UPDATE_SEEK_BAR_STATUS message queued,
        // so repeated calls never stack extra pollers.
        if (mHandler?.hasMessages(UPDATE_SEEK_BAR_STATUS) == true) {
            toStopUpdateProgress() // 需要先清除其他进度的更新
        }
        this@KSYMediaLayout.mHandler?.sendEmptyMessageDelayed(UPDATE_SEEK_BAR_STATUS, delayMillis)
    }

    // 暂停更新 seek bar
    private fun toStopUpdateProgress() {
        this@KSYMediaLayout.mHandler?.removeMessages(UPDATE_SEEK_BAR_STATUS)
    }

    // 执行更新
    private fun updateProgress(progress: Int): Int {
        // Returning here schedules no new tick, so polling ends once the player stops playing, and
        // tryToUpdateProgress must be called to restart it.
        if (!mTextureView.isPlaying) {
            return 0
        }
        val position =
            when {
                (progress > 0) -> progress.toLong()
                else -> {
                    var pos: Long = mTextureView.currentPosition
                    // Holds the displayed position at the seek target until the player reports at
                    // least that far. After seeking to 30000 ms, a reading of 29500 shows 30000; a
                    // reading of 31000 shows itself and clears mSeekPos.
                    mSeekPos?.also {
                        when {
                            pos < it -> pos = it.toLong()
                            else -> mSeekPos = null
                        }
                    }
                    pos
                }
            }


        val duration = mTextureView.duration
        mTextureView.bufferPercentage
        // The bar works in milliseconds, and its max is reset to the duration on every tick before
        // progress is applied.
        mSeekBar.max = duration.toInt()
        mSeekBar.progress = position.toInt()
        when {
            (position >= 0) -> {
                mPositionText.text = position.timeString()
                mDurationText.text = duration.timeString()
            }
        }
        // Re-arms itself one second later, which keeps the poll going for as long as playback
        // continues.
        tryToUpdateProgress(UPDATE_SEEK_BAR_DELAY)
        return position.toInt()
    }

    /** 隐藏控制布局文件 **/
    private fun tryToHideController(delayMillis: Long = 0L, animal: Boolean = false) {
        // The flag flips at once; delayMillis only chooses between an instant hide, when it is 0
        // with no animation, and a 300 ms fade.
        println("KSYMediaLayout tryToHideController delayMillis=$delayMillis animal=$animal")
        this.isShowControllerBar = false
        this.mControllerBar.alphaAnimateTo(
            0f,
            (if (delayMillis == 0L && !animal) 0L else ANIMATE_TIME),
            0L,
            { it.visibility = View.GONE }
        )
    }

    /** 显示控制布局文件 **/
    private fun tryToShowController(animal: Boolean = false) {
        // Cancels any queued hide first so an older timer cannot hide the freshly shown bar. After
        // the fade-in a new hide is queued for five seconds, except when paused, so the bar stays
        // up while paused.
        mHandler?.removeMessages(CONTROLLER_HIDE)
        this@KSYMediaLayout.isShowControllerBar = true
        this.mControllerBar.visibility = View.VISIBLE
        this.mControllerBar.alphaAnimateTo(1f,
            (if (animal) ANIMATE_TIME else 0L),
            onEnd = {
                if (mState != State.Pause)
                    mHandler?.sendEmptyMessageDelayed(CONTROLLER_HIDE, CONTROLLER_DISPLAY_TIME_DEFAULT)
            }
        )
    }

}
