/*
 * Embeds a live-stream video player in an Activity's layout and drives it through a small state
 * machine of WAITING, PREPARE, PLAYING, PAUSE, COMPLETE and ERROR. The companion keeps a single
 * view instance: attach places it in a parent and posts startup, and later lifecycle calls reach
 * it only when their video data matches the attached data. startup configures the shared
 * FloatingPlayer texture view, registers the inner listener classes and prepares the stream
 * asynchronously, and KSYPreparedHandle starts playback once preparation finishes. Every state
 * change goes through setMVideoState, which keeps the control view, the auto-hide timer and the
 * one-second progress polling on the main-thread Handler in step. Touch gestures in landscape
 * change brightness, volume, panning and zoom, and rotation moves the view between its original
 * parent and the Activity content view.
 */
package com.alribex.library.ksyplayer.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.alribex.library.ksyplayer.R
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus
import com.alribex.library.ksyplayer.enums.KSYVideoState
import com.alribex.library.ksyplayer.interfaces.IKSYControlView
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoView
import com.alribex.library.ksyplayer.interfaces.IKSYVideoViewListener
import com.alribex.library.ksyplayer.interfaces.iKSYVideoEqual2
import com.alribex.library.ksyplayer.model.FloatingPlayer
import com.alribex.library.ksyplayer.utils.Display
import com.ksyun.libs.utils.NetStateUtil
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYHardwareDecodeWhiteList
import com.ksyun.media.player.KSYMediaPlayer
import java.io.IOException
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A RelativeLayout that hosts the live player and its control bar, and acts as the
 * Handler.Callback for its own timed messages. All constructors are private, so instances come
 * only from the companion's attach, which stores one in instance and reuses it.
 */
class KSYLivingView2023 private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr), Handler.Callback, IKSYVideoView {

    private constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    private constructor(context: Context) : this(context, null)

    /**
     * Read by toUpdateSettings each time the player is prepared, so changed settings take effect
     * on the next startup.
     */
    private lateinit var mSharedSettings: SharedPreferences
    private lateinit var mSharedEditor: SharedPreferences.Editor
    private lateinit var mVideoBox: ViewGroup

    /**
     * Built on the main looper in init. It carries UPDATE_PROGRESS, HIDE_CONTROL_VIEW and
     * HIDE_STATUS_BAR, which handleMessage dispatches on the UI thread.
     */
    private lateinit var mHandler: Handler

    // 需要控制控制栏的显示和隐藏
    private var mViewVisibility = View.VISIBLE

    /**
     * Outside observers of size, progress, orientation and control-bar visibility. addListener
     * rejects null and duplicates, and onDestroy clears the list.
     */
    private val mListeners: MutableList<IKSYVideoViewListener> = ArrayList()

    /**
     * Replaced only through setIControlView, which destroys the previous control view first.
     */
    private var iControlView: IKSYControlView? = null
    private var iVideoData: IKSYVideoLiveData? = null

    private lateinit var mBrightnessSeekbar: DisplayProgressBar
    private lateinit var mBrightnessDialogView: RelativeLayout
    private lateinit var mVolumeSeekbar: DisplayProgressBar
    private lateinit var mVolumeDialogView: RelativeLayout
    private lateinit var mVolumeTitleView: TextView
    private lateinit var mVolumeIconView: ImageView

    /**
     * The parent passed to attach. toRotate2 moves the view back here when leaving landscape.
     */
    private var mOriParentView: ViewGroup? = null
    // 是否使用硬件解码
    private var isUseHwDecoder = false
    // 取值为 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT / SCREEN_ORIENTATION_LANDSCAPE
    private var mScreenState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Change this only through setMVideoState, so the control view and the Handler timers follow
     * every transition.
     */
    private var mVideoState = KSYVideoState.WAITING

    private var mVideoWidth = 0
    private var mVideoHeight = 0
    private var mCurrentBrightness = 0.0f

    /**
     * mStartVol is the volume when a drag begins and mCurrentVol is the live value, clamped by the
     * touch handler to 0..2. startup resets both to 1 when it builds the player.
     */
    private var mStartVol = 0f
    private var mCurrentVol = 0f

    /**
     * Tears down the old control view, then pushes the current data, orientation, player state and
     * bar visibility into the new one before adding its view. A control view swapped in
     * mid-playback therefore starts in sync.
     */
    private fun setIControlView(value: IKSYControlView?) {
        // 销毁之前的控制栏
        iControlView?.iKSYControlViewDestroy()
        iControlView = value
        if (value == null) return
        value.iKSYControlViewInitView(this, iVideoData)
        value.iKSYControlViewOrientationChanged(mScreenState)
        value.iKSYControlViewPlayerState(mVideoState)
        value.iKSYControlViewVisible(mViewVisibility)
        // Added after the video box from the inflated layout, so the control view is drawn on top
        // of the video and fills the whole view.
        this.addView(value.iKSYControlDisplayView, LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * Starts as WIFI, so playback is allowed before any network callback arrives. KSYNetHandle
     * updates it only after onResume registers the listener.
     */
    private var mNetworkState = NETWORK_STATE_WIFI
    /**
     * Central state transition. ERROR and COMPLETE stop progress polling and pin the bar visible.
     * PLAYING and PAUSE show the bar and arm a single auto-hide, removing any pending one first.
     */
    private fun setMVideoState(value: KSYVideoState) {
        mVideoState = value
        when(mVideoState) {
            // 播放错误时，立即释放播放器
            KSYVideoState.ERROR -> {
                // Destroys the shared player. A later startup sees ERROR and rebuilds it through
                // FloatingPlayer init.
                toReleaseTextureView()
                mHandler.removeMessages(UPDATE_PROGRESS)
                mHandler.removeMessages(HIDE_CONTROL_VIEW)
                // 显示控制栏
                toSetupControlBarVisibility(View.VISIBLE)
            }
            KSYVideoState.COMPLETE -> {
                mHandler.removeMessages(UPDATE_PROGRESS)
                mHandler.removeMessages(HIDE_CONTROL_VIEW)
                // 显示控制栏
                toSetupControlBarVisibility(View.VISIBLE)
            }
            KSYVideoState.PLAYING -> {
                mHandler.removeMessages(HIDE_CONTROL_VIEW)
                // 显示控制栏
                toSetupControlBarVisibility(View.VISIBLE)
                // For example, entering PLAYING at time t hides the bar at t+5000 ms unless a tap
                // or another transition reschedules it.
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_VIEW, HIDE_CONTROL_VIEW_DELAY)
            }
            KSYVideoState.PAUSE -> {
                mHandler.removeMessages(HIDE_CONTROL_VIEW)
                // 显示控制栏
                toSetupControlBarVisibility(View.VISIBLE)
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_VIEW, HIDE_CONTROL_VIEW_DELAY)
            }
            else -> { }
        }
        // Runs for every state, including PREPARE and WAITING, which have no branch above.
        iControlView?.iKSYControlViewPlayerState(mVideoState)
    }

    init {
        inflate(context, R.layout.ksy_living_view2023, this)
        // Precondition: the view must be created with an Activity context, because this cast and
        // several later ones assume it.
        val activity = context as Activity
        // 防止屏幕亮度变暗
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 记录当前亮度
        mCurrentBrightness = Display.getSystemBrightness(activity)
        // 初始化handler 这里的getMainLooper()是为了让Handler回到主线程
        mHandler = Handler(Looper.getMainLooper(), this)
        // 初始化配置文件
        mSharedSettings = activity.getSharedPreferences("SETTINGS", 0)
        mSharedEditor = mSharedSettings.edit()
        // 初始化屏幕旋转状态
        mScreenState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Container the FloatingPlayer texture view is attached to. It is exposed to control views
        // through iKSYVideoParentView.
        mVideoBox = findViewById(R.id.ksy_video_box)

        // Brightness and volume overlays shown during landscape vertical drags and hidden again on
        // ACTION_UP.
        mBrightnessSeekbar = findViewById(R.id.ksy_progress_brightness)
        mBrightnessDialogView = findViewById(R.id.ksy_dialog_brightness)
        mVolumeSeekbar = findViewById(R.id.ksy_progress_volume)
        mVolumeDialogView = findViewById(R.id.ksy_dialog_volume)
        mVolumeTitleView = findViewById(R.id.ksy_volume_text)
        mVolumeIconView = findViewById(R.id.ksy_volume_image)

        mNetworkState = NETWORK_STATE_WIFI
    }

    // 网络状态变化监听
    inner class KSYNetHandle : NetStateUtil.NetChangeListener {
        /**
         * Maps the reported network code onto mNetworkState. Codes other than the three constants
         * are ignored.
         */
        override fun onNetStateChange(netWorkState: Int) {
            when (netWorkState) {
                NETWORK_STATE_MOBILE -> {
                    Log.e(TAG, "网络: MOBILE")
                    setMNetworkState(NETWORK_STATE_MOBILE)
                }
                NETWORK_STATE_WIFI -> {
                    Log.e(TAG, "网络: WIFI")
                    setMNetworkState(NETWORK_STATE_WIFI)
                }
                NETWORK_STATE_NONE -> {
                    Log.e(TAG, "无可用网络")
                    setMNetworkState(NETWORK_STATE_NONE)
                }
                else -> { }
            }
        }
    }

    /**
     * Gesture handler set on the texture view. In landscape, a vertical drag on the left third
     * changes brightness and on the right third changes volume. Other single-finger drags pan the
     * video, two fingers zoom around their starting midpoint, and a touch without a gesture
     * toggles the control bar.
     */
    inner class KSYTouchHandle: View.OnTouchListener {
        private var mStartPointF = PointF()
        private var mCenterPointF = PointF()
        /**
         * (-1, -1) marks "no previous move point". It is reset on pointer and finger release, so
         * the first move after that has a zero delta.
         */
        private var mLastMovePointF = PointF(-1f, -1f)
        private var mMovedDeltaPointF = PointF()
        private var mLastSpan = 0.0
        /**
         * Set once a gesture is consumed, either by a move over the threshold or by a second
         * finger. It stops ACTION_UP from treating the touch as a tap.
         */
        private var isTouching = false
        private var isControlling = false
        /**
         * Boundaries of the outer thirds, recomputed on each ACTION_DOWN from the current width.
         */
        private var mLeftPosition = 0
        private var mRightPosition = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The singleton player is fetched on each event, because startup and
            // toReleaseTextureView can replace it.
            val ksyTextureView = FloatingPlayer.getInstance().getKSYTextureView()
            val point = PointF(event.x, event.y)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = false
                    mStartPointF.set(point)
                    // For example, a width of 1080 gives 360 and 720, so a touch starting at x=300
                    // or x=800 can adjust brightness or volume, while x=500 can only pan.
                    mLeftPosition = width / 3
                    mRightPosition = mLeftPosition * 2
                    isControlling = mStartPointF.x < mLeftPosition || mStartPointF.x > mRightPosition
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    isTouching = true
                    if (event.pointerCount == 2) {
                        mLastSpan = getCurrentSpan(event)
                        mCenterPointF.set(getFocusX(event), getFocusY(event))
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Single-finger path. Each event's delta is measured from the previous event,
                    // not from the start point.
                    if (event.pointerCount == 1) {
                        if (mLastMovePointF.x == -1f && mLastMovePointF.y == -1f) {
                            mLastMovePointF.set(event.x, event.y)
                        }
                        mMovedDeltaPointF.set(event.x - mLastMovePointF.x, event.y - mLastMovePointF.y)
                        // Acts only in landscape and only when one event moves more than 5 px on
                        // either axis. Portrait drags leave isTouching false, so lifting the
                        // finger toggles the bar.
                        if (mScreenState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                && (abs(mMovedDeltaPointF.x) > 5 || abs(mMovedDeltaPointF.y) > 5)) {
                            // Vertical must dominate by more than two to one. For example, dy=30
                            // with dx=10 passes (30 > 20), while dy=15 with dx=10 pans instead.
                            if (isControlling && abs(mMovedDeltaPointF.y) > 2 * abs(mMovedDeltaPointF.x)) {
                                if (mStartPointF.x < mLeftPosition) {
                                    val activity = context as Activity
                                    // Brightness uses the total drag from the start point, with
                                    // upward movement positive, rather than the per-event delta.
                                    // The progress bar shows 16 times the returned value,
                                    // truncated.
                                    val currentLight = Display.changeLight(activity, height, mStartPointF.y - event.y, activity.window.attributes)
                                    mBrightnessSeekbar.max = 16
                                    mBrightnessSeekbar.progress = (16 * currentLight).toInt()
                                    mBrightnessDialogView.visibility = View.VISIBLE
                                }else if (mStartPointF.x > mRightPosition) {
                                    // One eighth of the view height equals a full volume step of
                                    // 1.0. For example, with height 800, dragging up 200 px from
                                    // mStartVol 1 gives 1 + 200/100 = 3, which is clamped to 2 and
                                    // shows progress 16.
                                    mCurrentVol = mStartVol + (mStartPointF.y - event.y) / (height / 8)
                                    if (mCurrentVol <= 0) {
                                        mCurrentVol = 0f
                                        mVolumeTitleView.setText(R.string.ksyplayer_volume_mute)
                                        mVolumeIconView.setImageResource(R.mipmap.ksyplayer_volume_mute)
                                    }else {
                                        mVolumeTitleView.setText(R.string.ksyplayer_volume)
                                        mVolumeIconView.setImageResource(R.mipmap.ksyplayer_volume)
                                    }
                                    if (mCurrentVol >= 2) {
                                        mCurrentVol = 2f
                                    }
                                    mVolumeSeekbar.max = 16
                                    // Progress is 8 × volume, so the 0..2 range maps to 0..16 on a
                                    // bar whose maximum is 16.
                                    mVolumeSeekbar.progress = (8 * mCurrentVol).toInt()
                                    mVolumeDialogView.visibility = View.VISIBLE
                                    ksyTextureView.setVolume(mCurrentVol, mCurrentVol)

                                }
                            } else {
                                // Pans by the per-event delta. This covers drags in the middle
                                // third and horizontal-dominant drags in the outer thirds.
                                ksyTextureView.moveVideo(mMovedDeltaPointF.x, mMovedDeltaPointF.y)
                            }
                            isTouching = true
                        }
                        mLastMovePointF.set(event.x, event.y)
                    } else if (event.pointerCount == 2) {
                        // 将当前的距离表示成span，目前仅仅实现距离中心点的缩放功能
                        val currentSpan = getCurrentSpan(event)
                        // Skips spans of 5 px or less, so nearly coincident fingers cannot produce
                        // extreme ratios.
                        if (currentSpan > 5) {
                            // Zoom is incremental: a span growing from 200 to 220 multiplies the
                            // current ratio by 1.1. Storing the span afterwards makes the next
                            // event compare against 220.
                            val scale = (currentSpan / mLastSpan).toFloat()
                            ksyTextureView.setVideoScaleRatio((ksyTextureView.videoScaleRatio * scale), mCenterPointF.x, mCenterPointF.y)
                            mLastSpan = currentSpan
                        }
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // The count still includes the finger being lifted, so 2 means one finger
                    // remains. Clearing the last point keeps that finger's next move from jumping.
                    if (event.pointerCount == 2) {
                        mLastMovePointF.set(-1f, -1f)
                    }

                }
                MotionEvent.ACTION_UP -> {
                    mLastMovePointF.set(-1f, -1f)

                    Display.getCurrentLight()
                    if (mBrightnessDialogView.visibility == View.VISIBLE) {
                        mBrightnessDialogView.visibility = View.GONE
                    }
                    if (mVolumeDialogView.visibility == View.VISIBLE) {
                        mVolumeDialogView.visibility = View.GONE
                    }
                    // The next drag starts from the volume this drag ended at. A touch that did
                    // not change volume leaves it as it was.
                    mStartVol = mCurrentVol
                    // Only a touch with no consumed gesture toggles the control bar.
                    if (!this.isTouching) {
                        // 展示或隐藏控制栏
                        dealTouchEvent()
                    }
                }
            }
            return true
        }

        /**
         * Euclidean distance between pointers 0 and 1. For example, offsets of 3 and 4 give a span
         * of 5.
         */
        private fun getCurrentSpan(event: MotionEvent): Double {
            val xSpan = abs(event.getX(0) - event.getX(1)).toDouble()
            val ySpan = abs(event.getY(0) - event.getY(1)).toDouble()
            return sqrt(xSpan.pow(2.0) + ySpan.pow(2.0));
        }

        /**
         * Midpoint of the first two pointers, captured once at ACTION_POINTER_DOWN as the zoom
         * centre.
         */
        private fun getFocusX(event: MotionEvent): Float {
            return (event.getX(0) + event.getX(1)) / 2
        }

        private fun getFocusY(event: MotionEvent): Float {
            return (event.getY(0) + event.getY(1)) / 2
        }
    }

    /**
     * 处理准备完成事件，在此回调中调用start播放
     */
    inner class KSYPreparedHandle : IMediaPlayer.OnPreparedListener {
        /**
         * Preparation is started with shouldAutoPlay(false), so playback begins here. The progress
         * polling chain is started just before start().
         */
        override fun onPrepared(mp: IMediaPlayer) {
            val ksyTextureView = FloatingPlayer.getInstance().getKSYTextureView()
            // 设置视频缩放模式
            ksyTextureView.setVideoScalingMode(1)
            toUpdateVideoProgress()
            // 开始播放并切换到播放状态
            ksyTextureView.start()
            setMVideoState(KSYVideoState.PLAYING)

            iControlView?.iKSYControlViewLoadingHide()
        }
    }

    /**
     * 处理设置的播放过程的事件回调
     */
    inner class KSYInfoHandle : IMediaPlayer.OnInfoListener {
        /**
         * Shows the loading indicator while the player is buffering and hides it when buffering
         * ends.
         */
        override fun onInfo(player: IMediaPlayer, what: Int, extra: Int): Boolean {
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    iControlView?.iKSYControlViewLoadingShow()
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    iControlView?.iKSYControlViewLoadingHide()
                }
            }
            // false则底层会自己处理相应的事件
            // true则需要接收这些消息并且自己处理
            return false
        }
    }

    /**
     * 监听播放器的错误回调
     */
    inner class KSYErrorHandle : IMediaPlayer.OnErrorListener {
        /**
         * Moving to ERROR releases the player, stops polling and pins the control bar visible.
         */
        override fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
            Log.e("KSYLivingView2023", "播放器遇到错误，播放已退出，错误码:$what")
            setMVideoState(KSYVideoState.ERROR)
            return false
        }
    }

    /**
     * 处理播放器完成事件
     */
    inner class KSYCompleteHandle : IMediaPlayer.OnCompletionListener {
        /**
         * The player is kept alive, so the COMPLETE branch of startup can reset and reuse it.
         */
        override fun onCompletion(player: IMediaPlayer) {
            setMVideoState(KSYVideoState.COMPLETE)
        }
    }

    /**
     * 设置视频的长宽并回调出去
     */
    inner class KSYSizeHandle : IMediaPlayer.OnVideoSizeChangedListener {
        /**
         * Stores the decoded size and forwards it to listeners and the control view.
         */
        override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
            // 设置视频的长宽
            mVideoWidth = width
            mVideoHeight = height
            // 回调出去
            mListeners.forEach{
                it.onVideoSizeChanged(width, height)
            }

            iControlView?.iKSYControlViewSizeChanged(width, height)
        }
    }

    /**
     * 直播进行中时开始播放
     */
    private fun startup() {
        // Plays only while the live status is RUNNING, and any other status ends in ERROR. WAITING
        // and ERROR build the player from scratch, COMPLETE reuses it after reset, and other
        // states only log.
        val ksyVideoLiveStatus = iVideoData?.iKSYVideoLiveStatus
        if(ksyVideoLiveStatus == KSYVideoLiveStatus.RUNNING) {
            Log.e("KSYLivingView2023", "直播进行中，继续执行。")
            when(mVideoState) {
                KSYVideoState.WAITING, KSYVideoState.ERROR -> {
                    iControlView?.iKSYControlViewLoadingShow()

                    // The singleton is initialised and attached to mVideoBox before listeners are
                    // set. Each call registers fresh handler instances, whose inner-class
                    // receivers point at this view.
                    FloatingPlayer.getInstance().init(context)
                    FloatingPlayer.getInstance().attach2(mVideoBox)
                    FloatingPlayer.getInstance().getKSYTextureView().setOnVideoSizeChangedListener(KSYSizeHandle())
                    FloatingPlayer.getInstance().getKSYTextureView().setOnTouchListener(KSYTouchHandle())
                    FloatingPlayer.getInstance().getKSYTextureView().setOnPreparedListener(KSYPreparedHandle())
                    FloatingPlayer.getInstance().getKSYTextureView().setOnErrorListener(KSYErrorHandle())
                    FloatingPlayer.getInstance().getKSYTextureView().setOnInfoListener(KSYInfoHandle())
                    FloatingPlayer.getInstance().getKSYTextureView().setOnCompletionListener(KSYCompleteHandle())
                    // Resets player volume and the touch baseline together, so the first volume
                    // drag starts from 1.
                    FloatingPlayer.getInstance().getKSYTextureView().setVolume(1f, 1f)
                    mStartVol = 1f
                    mCurrentVol = 1f
                    // Settings are applied before setDataSource, so they are in place for this
                    // preparation.
                    toUpdateSettings()

                    try {
                        // State is set to PREPARE first. If setDataSource throws IOException, the
                        // catch block moves it to ERROR.
                        setMVideoState(KSYVideoState.PREPARE)
                        // A null URL passes null as the data source, because convert runs only on
                        // a non-null value.
                        FloatingPlayer.getInstance().getKSYTextureView().setDataSource(iVideoData?.iKSYVideoURL?.let { convert(it) })
                        // 设置播放器是否异步准备后就自动播放
                        FloatingPlayer.getInstance().getKSYTextureView().shouldAutoPlay(false)
                        // 准备播放，异步操作
                        FloatingPlayer.getInstance().getKSYTextureView().prepareAsync()
                    }catch (e: IOException) {
                        e.printStackTrace()
                        setMVideoState(KSYVideoState.ERROR)
                    }
                }
                // Reuses the existing player and its listeners. reset() clears the previous stream
                // before the same URL is prepared again.
                KSYVideoState.COMPLETE -> {
                    iControlView?.iKSYControlViewLoadingShow()
                    FloatingPlayer.getInstance().getKSYTextureView().reset()
                    toUpdateSettings()
                    try {
                        setMVideoState(KSYVideoState.PREPARE)
                        FloatingPlayer.getInstance().getKSYTextureView().setDataSource(iVideoData?.iKSYVideoURL?.let { convert(it) })
                        // 设置播放器是否异步准备后就自动播放
                        FloatingPlayer.getInstance().getKSYTextureView().shouldAutoPlay(false)
                        // 准备播放，异步操作
                        FloatingPlayer.getInstance().getKSYTextureView().prepareAsync()
                    }catch (e: IOException) {
                        e.printStackTrace()
                        setMVideoState(KSYVideoState.ERROR)
                    }
                }
                else -> { Log.e(TAG, "其他状态下不应该调用 play 方法。state: $mVideoState") }
            }
            return
        }
        // A status other than RUNNING moves to ERROR, which destroys the player.
        setMVideoState(KSYVideoState.ERROR)
    }

    /**
     * 还原播放地址中被转义的 ?、&、= 字符
     */
    private fun convert(url: String): String {
        // Replaces only the exact uppercase sequences. For example, "a%3Fb%3D1%26c%3D2" becomes
        // "a?b=1&c=2", while "%3f" is left as is.
        return url.replace("%3F", "?").replace("%26", "&").replace("%3D", "=")
    }

    /**
     * 更新播放设置
     */
    private fun toUpdateSettings() {
        // Defaults apply when a key is absent: buffer time 10, buffer size 25, prepare timeout 5,
        // read timeout 30, no looping.
        val decodeType = mSharedSettings.getString("choose_decode", "undefined")
        val bufferTime = mSharedSettings.getInt("buffertime", 10)
        val bufferSize = mSharedSettings.getInt("buffersize", 25)
        val timeout = mSharedSettings.getInt("preparetimeout", 5)
        val readtimeout = mSharedSettings.getInt("readtimeout", 30)
        val isLooping = mSharedSettings.getBoolean("isLooping", false)

        // Zero or negative values skip the setter and leave the player's own setting untouched.
        if (bufferTime > 0) {
            //设置缓冲区每次最大等待时间
            FloatingPlayer.getInstance().getKSYTextureView().setBufferTimeMax(bufferTime.toFloat())
        }
        if (bufferSize > 0) {
            //设置缓冲区大小,缓冲区数据达到该大小认为可以开始播放
            FloatingPlayer.getInstance().getKSYTextureView().setBufferSize(bufferSize)
        }
        // Timeouts are applied only as a pair. If either value is non-positive, neither is set.
        if (timeout > 0 && readtimeout > 0) {
            //设置播放器打开连接的超时时间和读取数据超时时间
            FloatingPlayer.getInstance().getKSYTextureView().setTimeout(timeout, readtimeout)
        }

        // Hardware decoding is requested only when choose_decode equals DECODE_HARDWARE. The
        // "undefined" default therefore means software.
        isUseHwDecoder = decodeType == DECODE_HARDWARE


        //设置循环播放
        FloatingPlayer.getInstance().getKSYTextureView().setLooping(isLooping)
        //硬解流程，白名单状态为 12 且支持 H264/H265 硬解时，设置硬解标记
        if (isUseHwDecoder && KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus()
            == 12
        ) {
            // The decode mode is changed only when the whitelist check passes and H264 or H265
            // hardware decoding is supported. Otherwise this method leaves the decode mode
            // untouched.
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()
                || KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()
            ) {
                FloatingPlayer.getInstance().getKSYTextureView()
                    .setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO)
            }
        }

        // Playback speed comes from the "times" setting, defaulting to 1x.
        FloatingPlayer.getInstance().getKSYTextureView().setSpeed(mSharedSettings.getFloat("times", 1f))
    }

    /**
     * Requests the orientation and reparents the view: into android.R.id.content for landscape,
     * back to mOriParentView for portrait. mScreenState is not changed here;
     * onConfigurationChanged updates it when the new configuration is delivered.
     */
    private fun toRotate2(orientation: Int) {
        val activity = context as Activity
        // 切换前先让播放器转入后台
        FloatingPlayer.getInstance().getKSYTextureView()?.runInBackground(true)
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 横屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // 该布局后续用于改动容器
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            // Already full-screen, so the view is not removed and re-added.
            if (this.parent == contentView) {
                return
            }
            (this.parent as ViewGroup).removeView(this)
            contentView.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else {
            // 竖屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // The status bar is restored before the view returns to its original parent.
            showStatusBar()
            if (this.parent == mOriParentView) {
                return
            }
            (this.parent as ViewGroup).removeView(this)
            mOriParentView?.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    // Handler 处理器
    override fun handleMessage(msg: Message): Boolean {
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        when(msg.what) {
            UPDATE_PROGRESS -> { toUpdateVideoProgress() }
            HIDE_STATUS_BAR -> { toHideStatusBar() }
            HIDE_CONTROL_VIEW -> { toSetupControlBarVisibility(View.GONE) }
            else -> { }
        }
        return false
    }

    /**
     * 可隐藏状态下切换控制栏的显示，显示后延时自动隐藏
     */
    private fun dealTouchEvent() {
        // Toggles the bar only in states where it may hide. Showing it arms a fresh 5000 ms
        // auto-hide, and hiding it cancels the pending one.
        if (isViewHideAble()) {
            val visibility = if (mViewVisibility == VISIBLE) GONE else VISIBLE
            // 设置控制栏是否可见
            toSetupControlBarVisibility(visibility)
            mHandler.removeMessages(HIDE_CONTROL_VIEW)
            if (visibility == VISIBLE) {
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_VIEW, HIDE_CONTROL_VIEW_DELAY)
            }
        }
    }

    /**
     * 设置控制栏的其他组件是否可见
     */
    private fun toSetupControlBarVisibility(visibility: Int) {
        // mViewVisibility is stored so dealTouchEvent can toggle from it and setIControlView can
        // sync a newly set control view.
        mViewVisibility = visibility
        // 回调出去
        mListeners.forEach{
            it.onVideoUiVisibilityChanged(visibility)
        }

        iControlView?.iKSYControlViewVisible(visibility)
    }

    /**
     * 更新视频播放进度
     */
    private fun toUpdateVideoProgress(): Int {
        // Reports position and duration, then schedules itself again after 1000 ms. Returns -1 if
        // no texture view is available, otherwise the position as an Int.
        val ksyTextureView = FloatingPlayer.getInstance().getKSYTextureView() ?: return -1
        val currentPosition = ksyTextureView.currentPosition
        val duration = ksyTextureView.duration

        // 将当前进度回调出去
        mListeners.forEach{
            it.onVideoProgressUpdated(currentPosition, duration)
        }
        iControlView?.iKSYControlViewProgress(currentPosition, duration)

        // 1000ms后再次发送消息
        val msg = Message()
        msg.what = UPDATE_PROGRESS
        // The chain continues until UPDATE_PROGRESS is removed: on ERROR, COMPLETE, pause or
        // release.
        mHandler.sendMessageDelayed(msg, 1000)

        return currentPosition.toInt()
    }

    /**
     * The bar stays pinned while preparing, waiting or complete. It can hide in PLAYING, PAUSE and
     * ERROR.
     */
    private fun isViewHideAble(): Boolean {
        return when(mVideoState) {
            KSYVideoState.PREPARE, KSYVideoState.WAITING, KSYVideoState.COMPLETE -> {
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Reassigning the window attributes pushes them to the window again before the no-limits flag
     * is cleared and the status bar is shown.
     */
    private fun showStatusBar() {
        val activity = context as Activity
        val attrs = activity.window.attributes
        activity.window.attributes = attrs
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        ViewCompat.getWindowInsetsController(this)?.show(WindowInsetsCompat.Type.statusBars())
    }

    /**
     * Content may extend past the window bounds, and a swipe brings the status bar back
     * temporarily instead of permanently.
     */
    private fun toHideStatusBar() {
        val activity = context as Activity
        val params = activity.window.attributes
        activity.window.attributes = params
        // 布局不受窗口边界限制
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        ViewCompat.getWindowInsetsController(this)?.apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * Stores the new status on the attached data, then either starts playback or moves to ERROR.
     */
    private fun onStatusChanged(iVideoLiveStatus: KSYVideoLiveStatus) {
        iVideoData?.iKSYVideoLiveStatus = iVideoLiveStatus
        val ksyVideoLiveStatus = iVideoData?.iKSYVideoLiveStatus
        if(ksyVideoLiveStatus == KSYVideoLiveStatus.RUNNING) {
            startup()
            return
        }
        setMVideoState(KSYVideoState.ERROR)
    }

    /**
     * Returns false when it consumed the press by leaving landscape, and true when the caller
     * should handle back itself.
     */
    fun onBackPressed(): Boolean {
        return if(mScreenState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.toRotate2(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            false
        }else{
            true
        }
    }

    /**
     * Puts the player in the background and stops network callbacks. It is reached through the
     * companion's onPause.
     */
    private fun onPause() {
        Log.e(TAG, "onPause 注销网络侦听")
        FloatingPlayer.getInstance().getKSYTextureView()?.runInBackground(true)
        NetStateUtil.unregisterNetState(context)
    }

    /**
     * Each resume registers a new KSYNetHandle and brings the player back to the foreground.
     */
    private fun onResume() {
        Log.e(TAG, "onResume 注册网络侦听")
        FloatingPlayer.getInstance().getKSYTextureView()?.runInForeground()
        NetStateUtil.registerNetState(context, KSYNetHandle())
    }

    /**
     * Destroys the shared FloatingPlayer and stops the progress chain. The auto-hide message is
     * not touched here.
     */
    private fun toReleaseTextureView() {
        Log.e(TAG, "toReleaseTextureView")
        // 释放实例
        FloatingPlayer.getInstance().destroy()
        // 停止更新进度
        mHandler.removeMessages(UPDATE_PROGRESS)
    }

    /**
     * Releases the player and drops all listeners. The companion then detaches the view and clears
     * instance.
     */
    private fun onDestroy() {
        Log.e(TAG, "onDestroy")
        toReleaseTextureView()
        mListeners.clear()
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified at most once
     * per event.
     */
    fun addListener(listener: IKSYVideoViewListener?) {
        if (listener == null) return
        if (mListeners.contains(listener)) return
        mListeners.add(listener)
    }

    /**
     * Removes the first matching entry. An unknown or null listener is a no-op.
     */
    fun removeListener(listener: IKSYVideoViewListener?) {
        if (listener == null) return
        val index = mListeners.indexOf(listener)
        if (index < 0) return
        mListeners.removeAt(index)
    }

    /**
     * Besides storing the value, losing the network shows a long toast. onPlayPauseClick then
     * refuses to play.
     */
    private fun setMNetworkState(value: Int) {
        mNetworkState = value
        if (mNetworkState == NETWORK_STATE_NONE) {
            Toast.makeText(context, R.string.ksyplayer_tip_network_none, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private const val TAG = "KSYVideoView2023"
        /**
         * Message codes 101, 102 and 103, derived one from another so they stay distinct.
         */
        private const val UPDATE_PROGRESS = 0x0065
        // 延迟隐藏状态栏
        private const val HIDE_STATUS_BAR = UPDATE_PROGRESS + 1
        private const val HIDE_CONTROL_VIEW = HIDE_STATUS_BAR + 1
        /**
         * Delay in ms before the control bar hides after being shown.
         */
        private const val HIDE_CONTROL_VIEW_DELAY = 5000L
        private const val DECODE_HARDWARE = "useharddecode"

        // NetStateUtil 回调的网络状态
        private const val NETWORK_STATE_NONE = 997
        /**
         * Codes compared against NetStateUtil's reported value in KSYNetHandle.
         */
        private const val NETWORK_STATE_WIFI = 998
        private const val NETWORK_STATE_MOBILE = 999


        /**
         * The single live view. It is set by attach and cleared by the companion's onDestroy.
         */
        private var instance: KSYLivingView2023? = null

        /**
         * Reuses the existing view or creates one from parent.context, which must be an Activity.
         * It then binds the data and control view, moves the view into parent, and posts startup
         * so it runs after the view is attached.
         */
        fun attach(
            parent: ViewGroup,
            iVideoData: IKSYVideoLiveData,
            iControlView: IKSYControlView? = null
        ): KSYLivingView2023 {
            // A second attach reuses the same view: its data, control view and original parent are
            // replaced by the new arguments.
            val videoView = instance ?: KSYLivingView2023(parent.context).also { instance = it }
            videoView.iVideoData = iVideoData
            videoView.setIControlView(iControlView)
            videoView.mOriParentView = parent
            (videoView.parent as? ViewGroup)?.removeView(videoView)
            parent.addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            videoView.post{ videoView.startup() }
            return videoView
        }

        /**
         * 实例对象存在和对象匹配
         */
        private fun isActionAble(iVideoData: IKSYVideoData?): KSYLivingView2023? {
            // Lifecycle calls act only when a view exists and the given data matches its data
            // according to iKSYVideoEqual2. Otherwise the caller gets null.
            if (iVideoData == null) return null
            val videoView = instance ?: return null
            if (!iVideoData.iKSYVideoEqual2(videoView.iVideoData)) return null
            return videoView
        }

        /**
         * Ignored unless the data matches the attached view.
         */
        fun onStatusChanged(iVideoData: IKSYVideoLiveData, iVideoLiveStatus: KSYVideoLiveStatus) {
            val videoView = isActionAble(iVideoData) ?: return
            videoView.onStatusChanged(iVideoLiveStatus)
        }

        /**
         * With no matching view, back handling falls through to the caller.
         */
        fun onBackPressed(iVideoData: IKSYVideoData?): Boolean {
            val videoView = isActionAble(iVideoData) ?: return true
            return videoView.onBackPressed()
        }

        fun onPause(iVideoData: IKSYVideoData?) {
            isActionAble(iVideoData)?.onPause()
        }

        fun onResume(iVideoData: IKSYVideoData?) {
            isActionAble(iVideoData)?.onResume()
        }

        /**
         * After this call, the next attach builds a new view.
         */
        fun onDestroy(iVideoData: IKSYVideoData?) {
            val videoView = isActionAble(iVideoData) ?: return
            videoView.onDestroy()
            (videoView.parent as? ViewGroup)?.removeView(videoView)
            instance = null
        }
    }

    /**
     * 返回需要注册到的容器对象
     */
    override val iKSYVideoParentView: View get() {
        // The FloatingPlayer texture view is attached to this box.
        return mVideoBox
    }

    /**
     * A network state of NONE blocks every action. Otherwise the click starts, restarts, pauses or
     * resumes depending on the current state, and PREPARE is ignored.
     */
    override fun onPlayPauseClick() {
        if(mNetworkState == NETWORK_STATE_NONE) {
            Toast.makeText(context, R.string.ksyplayer_tip_no_network, Toast.LENGTH_LONG).show()
            return
        }
        when(mVideoState) {
            KSYVideoState.ERROR, KSYVideoState.WAITING -> {
                startup()
            }
            KSYVideoState.COMPLETE -> {
                startup()
            }
            KSYVideoState.PLAYING -> {
                // Progress polling stops before pausing. The PAUSE branch restarts it.
                mHandler.removeMessages(UPDATE_PROGRESS)
                // Player pause happens before the state change, so the control view sees PAUSE
                // after playback has stopped.
                FloatingPlayer.getInstance().getKSYTextureView().pause()
                setMVideoState(KSYVideoState.PAUSE)
            }
            KSYVideoState.PAUSE -> {
                // Polling restarts before start(), so position updates resume immediately after
                // the pause.
                toUpdateVideoProgress()
                FloatingPlayer.getInstance().getKSYTextureView().start()
                setMVideoState(KSYVideoState.PLAYING)
            }
            KSYVideoState.PREPARE -> {
                Log.e(TAG, "预加载中, 不做处理")
            }
            else -> { }
        }
    }

    /**
     * Chooses the target from mScreenState, which changes only once onConfigurationChanged reports
     * the new orientation.
     */
    override fun onFullscreenClick() {
        if(mScreenState == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            toRotate2(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }else{
            toRotate2(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun onNavigationBackClick() {
        // The Activity is finished only when back was not consumed by leaving landscape.
        val ok = onBackPressed()
        if(ok) {
            (context as Activity).finish()
        }
    }

    /**
     * Applies the actual orientation change. Landscape goes black and full-screen, hides the
     * status bar and re-arms auto-hide. Portrait goes transparent, shows the status bar and
     * restores brightness. Other orientation values leave mScreenState as it was.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val activity = context as Activity
        val params = activity.window.attributes
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setBackgroundColor(0xFF000000.toInt())
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // 清除隐藏控制栏的消息
            mHandler.removeMessages(HIDE_CONTROL_VIEW)

            // Auto-hide is re-armed only in states where the bar may hide, so a pinned bar stays
            // visible after rotation.
            if (isViewHideAble()) {
                // 延迟隐藏控制栏
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL_VIEW, HIDE_CONTROL_VIEW_DELAY)
            }
            toHideStatusBar()
            mScreenState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mListeners.forEach{
                it.onVideoOrientationChanged(mScreenState)
            }
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setBackgroundColor(0x00000000.toInt())
            // Cancels any pending status-bar hide before the bar is shown again.
            mHandler.removeMessages(HIDE_STATUS_BAR)
            // 先重新修改一下状态栏
            activity.window.attributes = params
            // 在退出全屏时清除标记
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Brightness returns to the value captured in init, undoing any changes made by
            // landscape brightness drags.
            showStatusBar()
            // 需要注意的是 退出全屏时亮度需要进行重新的变更
            Display.setLight(activity, mCurrentBrightness, activity.window.attributes)
            mScreenState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            mListeners.forEach{
                it.onVideoOrientationChanged(mScreenState)
            }
        }
        // 转屏后让播放器回到前台
        FloatingPlayer.getInstance().getKSYTextureView()?.runInForeground()

        // Runs for every orientation, including those with no branch above.
        iControlView?.iKSYControlViewOrientationChanged(mScreenState)
    }
}
