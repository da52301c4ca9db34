/*
 * Runs a host's live video push screen: a KSYStreamer is configured from a LiveConfigData extra,
 * shows the camera preview on a GL surface, and pushes the stream once the host confirms. Push
 * state moves from WAITING to CONNECTING in startStream, then to PUSHING when the streamer reports
 * info code 0. Stream errors either switch encoders, stop the preview, or stop the stream and
 * offer a reconnect dialog. Status changes go through LiveDataCenter.reset and come back as an
 * EventBus StatusResetEvent, which is where pause and stop actually halt the stream. Lifecycle
 * callbacks pick background behaviour by mBgSwitchMode.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos2021.setText
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.push.data.LiveJoinedPushData
import com.talralio.mediapro.module.push.data.LiveProhibitPushData
import com.talralio.mediapro.module.push.data.LiveQuitedPushData
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.events.LiveSettingUpdateEvent
import com.talralio.mediapro.module.videoLive.events.LiveUpdateOnlineCountEvent
import com.talralio.mediapro.module.videoLive.personal.data.LiveConfigData
import com.talralio.mediapro.module.videoLive.personal.data.LiveDataCenter
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.enums.LivePushSTATE
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.talralio.mediapro.module.videoLive.personal.weight.LiveMsgView
import com.talralio.mediapro.module.videoLive.personal.weight.LiveSettingView
import com.talralio.mediapro.module.videoLive.personal.weight.PushToolbarView
import com.talralio.mediapro.module.videoLive.personal.weight.RedEnvelopeSetupView
import com.talralio.mediapro.module.videoLive.personal.weight.UserListView
import com.alribex.library.anko.check
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.statusBarHeight
import com.alribex.library.app.dialog
import com.ksyun.libksylive.fixpcrash2.NativeLib
import com.ksyun.libksylive.streamer.BluetoothHeadsetUtils
import com.ksyun.libksylive.streamer.CameraHintView
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper
import com.ksyun.media.streamer.kit.KSYStreamer
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushActivity : CActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Main-thread handler for delayed status resets and the delayed finish after a stop; onDestroy
     * clears all its pending callbacks.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    private lateinit var mStreamer: KSYStreamer
    private lateinit var mSwitchClickView: TextView
    private lateinit var mConfigData: LiveConfigData
    /**
     * The initializer sets the backing field without running the setter, so nothing touches
     * mToolbarView before onParseView creates it; the first real setter call is in
     * onParseViewComplete. Each assignment mirrors the state to the toolbar and swaps which
     * control is visible.
     */
    private var mPushSTATE = LivePushSTATE.WAITING
        set(value) {
            field = value
            mToolbarView.state = value
            // WAITING shows the start button wired to the confirm dialog; CONNECTING keeps it
            // visible but unclickable with the connecting text; PUSHING hides it and shows the
            // pause/stop panel.
            when (mPushSTATE) {
                LivePushSTATE.WAITING -> {
                    mPushingClickView.visibility = View.GONE
                    mPushStartClickView.visibility = View.VISIBLE
                    mPushStartClickView.setText(R.string.video_live_push_waiting_text)
                    mPushStartClickView.setOnClickListener { startConfirmClick() }
                }
                LivePushSTATE.CONNECTING -> {
                    mPushingClickView.visibility = View.GONE
                    mPushStartClickView.visibility = View.VISIBLE
                    mPushStartClickView.setOnClickListener(null)
                    mPushStartClickView.setText(R.string.video_live_push_connecting_text)
                }
                LivePushSTATE.PUSHING -> {
                    mPushingClickView.visibility = View.VISIBLE
                    mPushStartClickView.visibility = View.GONE
                    mPushStartClickView.setOnClickListener(null)
                }
                else -> {}
            }
        }
    private lateinit var mMessageView: LiveMsgView
    private lateinit var mOnlineCountTextView: TextView
    private lateinit var mPushingClickView: View
    private lateinit var mPushStartClickView: TextView
    private lateinit var mGlServiceView: GLSurfaceView
    private lateinit var mCameraHintView: CameraHintView
    private lateinit var mToolbarView: PushToolbarView
    /**
     * Created only when mBluetoothMicFirst is set in config, and stopped in onDestroy.
     */
    private var mBluetoothHelper: BluetoothHeadsetUtils? = null
    private var mIsLandscape = false
    private var mIsConfigEd = false
    /**
     * Last rotation in degrees pushed to the streamer; the orientation listener compares against
     * it so setRotateDegrees runs only when the display rotation changes.
     */
    private var mLastRotation = 0
    /**
     * Image pushed in place of camera frames by handleOnPause, used for background mode 3 and any
     * unknown mode.
     */
    private var mBgImagePath = "assets://bg.jpg"
    private var mOrientationEventListener: OrientationEventListener? = null
    /**
     * Sticky flags recording which encoders have failed; handleEncodeError reads them to choose
     * the next fallback and never clears them.
     */
    private var mSWEncoderUnsupported: Boolean = false
    private var mHWEncoderUnsupported: Boolean = false
    lateinit var mLiveData: LiveEditVO

    /**
     * startStream runs only from the confirmation dialog's action, not on the tap itself.
     */
    private fun startConfirmClick() {
        check(R.string.video_live_start_tip) { startStream() }.show()
    }

    /**
     * Dispatches streamer info codes; most only log. Code 0 sets PUSHING and, unless the live
     * record already says running, sets the status immediately with FROM_PUSH_START. Code 3001
     * also warns the host with a toast.
     */
    private fun onStreamerInfo(what: Int, msg1: Int, msg2: Int) {
        LogUtil.e("PushActivity, OnInfo: $what msg1: $msg1 msg2: $msg2")
        if (what == 0) {
            // Stream opened successfully
            mPushSTATE = LivePushSTATE.PUSHING
            if (mLiveData.status != LiveSTATUS.running) {
                toSetStatusAnd(LiveSTATUS.running, ApprovalResetENUM.FROM_PUSH_START, 0, false)
            } else {
                LogUtil.e("PushActivity::onStreamerInfo 当前状态为 running")
            }
        } else if (what == 1000) {
            LogUtil.e("PushActivity, KSY_STREAMER_CAMERA_INIT_DONE")
        } else if (what == 1002) {
            LogUtil.e("PushActivity, KSY_STREAMER_CAMERA_FACING_CHANGED $msg1, $msg2")
            mToolbarView.isTorchSupported = mStreamer.cameraCapture.isTorchSupported
        } else if (what == 2000) {
            LogUtil.e("PushActivity, The set preview view size changed to: ${msg1}x$msg2")
        } else if (what == 3001) {
            LogUtil.e("PushActivity, KSY_STREAMER_FRAME_SEND_SLOW ${msg1}ms")
            Toast.makeText(applicationContext, "Network not good!", Toast.LENGTH_SHORT).show()
        } else if (what == 3002) {
            LogUtil.e("PushActivity, BW raise to ${msg1 / 1000}kbps")
        } else if (what == 3003) {
            LogUtil.e("PushActivity, BW drop to ${msg1 / 1000}kpbs")
        }
        // A separate chain from the one above, so code 1002 both refreshes torch support there and
        // resets the toolbar's exposure controls here.
        if (what == 2) {
            LogUtil.e("PushActivity, KSY_STREAMER_FILE_RECORD_STOPPED 移除录制相关功能")
        } else if (what == 1002) {
            mToolbarView.toResetExposureAbout()
        }
    }

    /**
     * Encoder errors are handled first and return early; a group of codes only stops the camera
     * preview, two only log, and every other code goes to reStreaming, which applies its own
     * filter.
     */
    private fun onStreamerError(what: Int, msg1: Int, msg2: Int) {
        LogUtil.e("PushActivity, streaming error: what=$what msg1=$msg1 msg2=$msg2")
        // Video encoder errors: switch encoder and retry
        if (what == -1004 || what == -1003) {
            // The encoder is switched before reStreaming is called; reStreaming returns at once
            // for these two codes, so the stream is not stopped on this path.
            handleEncodeError()
            LogUtil.e("onStreamerError , -1004, -1003")
            reStreaming(what)
            return
        }
        if (what == -2007 || what == -2006 || what == -2002 || what == -2001) {
            mStreamer.stopCameraPreview()
        } else if (what == -2003) {
            LogUtil.e("PushActivity, KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED, KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN")
        } else if (what == -2005) {
            LogUtil.e("PushActivity, KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED, KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN")
        } else {
            reStreaming(what)
        }
    }

    /**
     * Stops the stream and offers exit or reconnect, but only for codes not listed here and only
     * while connecting or pushing. Since stopStream sets WAITING, later errors after the first one
     * reach the state check and show no further dialog.
     */
    private fun reStreaming(err: Int) {
        if (err == -1004 ||
            err == -1003 ||
            err == -4004 ||
            err == -4003 ||
            err == -4002 ||
            err == -4001 ||
            err == -4000
        ) {
            return
        }
        if (mPushSTATE != LivePushSTATE.PUSHING && mPushSTATE != LivePushSTATE.CONNECTING) {
            return
        }
        // Moves state to WAITING before the dialog appears, so reconnect goes through startStream
        // from the waiting state.
        stopStream()
        LogUtil.e("reStreaming 连接失败 publish.failed: $err -1010, connect.breaked: -1007, connect.failed: -1006")
        dialog {
            setTitle(R.string.k_alert_title)
            setCancelable(false)
            setMessage(R.string.video_live_push_failed_tip)
            setNegativeButton(R.string.exit) { _, _, _ -> finish() }
            // Reconnect calls startStream directly, without the start confirmation.
            setPositiveButton(R.string.video_live_push_reconnect) { _, _, _ -> startStream() }
        }?.show()
    }

    /**
     * Falls back from the current encode method using the failure flags. Example: starting at 2,
     * the first error marks HW unsupported and moves to 3; a later error at 3 marks SW unsupported
     * and moves to 1. If 2 fails after 3 has already failed, it goes straight to 1. Method 1 is
     * left as is.
     */
    private fun handleEncodeError() {
        val curEncodeMethod = mStreamer.videoEncodeMethod
        if (curEncodeMethod == 2) {
            mHWEncoderUnsupported = true
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1)
                LogUtil.e("PushActivity, Got HW encoder error, switch to SOFTWARE_COMPAT mode")
            } else {
                mStreamer.setEncodeMethod(3)
                LogUtil.e("PushActivity, Got HW encoder error, switch to SOFTWARE mode")
            }
        } else if (curEncodeMethod == 3) {
            mSWEncoderUnsupported = true
            mStreamer.setEncodeMethod(1)
            LogUtil.e("PushActivity, Got SW encoder error, switch to SOFTWARE_COMPAT mode")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; subscriber methods read mLiveData, which
        // onParseView assigns.
        EventBus.getDefault().register(this)
    }

    /**
     * Both mLiveData and mConfigData come from the same params bundle; a missing extra makes the
     * cast to a non-null type throw. mStreamer and mToolbarView are created here, so
     * onParseViewComplete and the push-state setter depend on this having run first.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLiveData = params?.serializableI<LiveEditVO>() as LiveEditVO
        mSwitchClickView = findViewById(R.id.switch_text)
        // Stays dimmed until the first LiveSettingUpdateEvent for this live raises it to full
        // opacity.
        mSwitchClickView.alpha = 0.6f
        mSwitchClickView.setOnClickListener { switchClick() }
        mMessageView = findViewById(R.id.message_view)
        mMessageView.iLiveData = mLiveData
        mMessageView.gravity = Gravity.BOTTOM
        // Posted so the root has been laid out; sizes the message list to two fifths of the height
        // below the status bar, e.g. a 2000 px root with an 80 px status bar gives 1920 * 2 / 5 =
        // 768 px.
        mMessageView.post {
            val mRootView = findViewById<View>(R.id.root)
            val params = mMessageView.layoutParams
            params.height = (mRootView.height - statusBarHeight) * 2 / 5
            mMessageView.layoutParams = params
        }
        mOnlineCountTextView = findViewById(R.id.online_text)
        mOnlineCountTextView.setText(R.string.video_live_online_number_text, 0)
        mOnlineCountTextView.setOnClickListener { onlineClick() }
        mPushingClickView = findViewById(R.id.layout_pushing)
        mPushingClickView.visibility = View.GONE
        findViewById<View>(R.id.pause_stream_tv).setOnClickListener { pauseClick() }
        findViewById<View>(R.id.stop_stream_tv).setOnClickListener { stopClick() }
        mPushStartClickView = findViewById(R.id.start_stream_tv)
        mGlServiceView = findViewById(R.id.gl_surface_view)
        mCameraHintView = findViewById(R.id.camera_hint)
        mStreamer = KSYStreamer(this)
        NativeLib.fixAndroidPCrash()
        mConfigData = params?.serializable<LiveConfigData>() as LiveConfigData
        mToolbarView = PushToolbarView(this)
        mToolbarView.setGravity(Gravity.CENTER_VERTICAL)
        // Does nothing when no local user is set; the setup view is created on first use and
        // reused after.
        mToolbarView.onRedEnvelopeClick {
            UserVO.localVO
                ?.let {
                    mRedEnvelopeView = mRedEnvelopeView ?: RedEnvelopeSetupView(this)
                    mRedEnvelopeView?.show(it)
                }
        }
        toolbar?.setCustomView(mToolbarView)
        mToolbarView.streamer = mStreamer
    }

    private var mRedEnvelopeView: RedEnvelopeSetupView? = null
    private var mSettingView: LiveSettingView? = null
    /**
     * Opens only when DataCenter returns a setting; the settings view is created once and reused.
     */
    private fun switchClick() {
        DataCenter.getSetting()
            ?.let {
                mSettingView = mSettingView ?: LiveSettingView(this)
                mSettingView?.show(it, SwitchSettingsAction(this))
            }
    }

    private var mUserListView: UserListView? = null
    private fun onlineClick() {
        mUserListView = mUserListView ?: UserListView(this)
        mUserListView?.show(mLiveData.id)
    }

    /**
     * After confirmation this only requests the suspended status; the stream keeps running until a
     * successful StatusResetEvent with FROM_PUSH_PAUSE arrives.
     */
    private fun pauseClick() {
        check(getString(R.string.video_live_pause_tip, mLiveData.title)) {
            toSetStatusAnd(LiveSTATUS.suspended, ApprovalResetENUM.FROM_PUSH_PAUSE, 0, false)
        }.show()
    }

    /**
     * Same pattern as pause: the end status is requested here, while stopStream and the closing
     * dialog happen in onStatusResetEvent.
     */
    private fun stopClick() {
        check(getString(R.string.video_live_stop_tip, mLiveData.title)) {
            toSetStatusAnd(LiveSTATUS.end, ApprovalResetENUM.FROM_PUSH_STOP, 0, false)
        }.show()
    }

    override fun getContentViewResId(): Int {
        return R.layout.video_live_push_activity
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    /**
     * Relies on onParseView having set the views, streamer and config data; config must run before
     * the watermark code because it sets mIsLandscape.
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setBackgroundResource(R.color.black_30)
        this.window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Keep the preview surface at a 16:9 aspect ratio
        mGlServiceView.post {
            val params = mGlServiceView.layoutParams
            // Example: a view measured 1080 wide and 600 tall gets height 1080 * 16 / 9 = 1920; a
            // view 1920 tall and 1080 wide gets width 1920 / (16 / 9) = 1080.
            if (mGlServiceView.width > mGlServiceView.height) {
                params.height = (mGlServiceView.width * 16f / 9f).toInt()
            } else {
                params.width = (mGlServiceView.height / (16f / 9f)).toInt()
            }
            mGlServiceView.layoutParams = params
        }
        config()
        enableBeautyFilter()
        val imgWMLogo = BitmapFactory.decodeResource(resources, R.drawable.logo)
        // Portrait top offset as a fraction of screen height, e.g. an 80 px status bar on a 2000
        // px screen gives 0.04, placing the logo below the status bar.
        val top = statusBarHeight.toFloat() / resources.displayMetrics.heightPixels
        if (!mIsLandscape) {
            mStreamer.showWaterMarkLogo(imgWMLogo, 0.08f, top, 0.2f, 0f, 0.8f)
        } else {
            mStreamer.showWaterMarkLogo(imgWMLogo, 0.05f, 0.09f, 0f, 0.2f, 0.8f)
        }
        // First real setter call, now that mToolbarView exists; wires the start button to the
        // confirmation.
        mPushSTATE = LivePushSTATE.WAITING
        // Starts the heartbeat for this live id; onDestroy stops it.
        DataCenter.toApplyHeartbeatFun(this, mLiveData.id)
    }

    /**
     * Also called from the reconnect dialog. The running status is sent through DataCenter as soon
     * as connecting begins, while PUSHING waits for info code 0.
     */
    fun startStream() {
        mStreamer.startStream()
        mPushSTATE = LivePushSTATE.CONNECTING
        DataCenter.toSendStatus(this, mLiveData.id, LiveSTATUS.running)
    }

    /**
     * Only stops the streamer and resets UI state; the live status is not changed here.
     */
    private fun stopStream() {
        mStreamer.stopStream()
        mPushSTATE = LivePushSTATE.WAITING
    }

    /**
     * Enables the image-buffer beauty path and selects filter 26; if the filter manager reports an
     * error, a toast is shown and filter 0 is selected instead.
     */
    private fun enableBeautyFilter() {
        val mgt = mStreamer.imgTexFilterMgt
        mgt.setOnErrorListener { _, _ ->
            Toast.makeText(applicationContext, "当前机型不支持该滤镜", Toast.LENGTH_SHORT).show()
            val mImgTexFilterMgt = mStreamer.imgTexFilterMgt
            mImgTexFilterMgt.setFilter(mStreamer.glRender, 0)
        }
        mStreamer.setEnableImgBufBeauty(true)
        val mImgTexFilterMgt = mStreamer.imgTexFilterMgt
        mImgTexFilterMgt.setFilter(mStreamer.glRender, 26)
    }

    /**
     * Applies the LiveConfigData fields to the streamer in one pass. It also installs the info and
     * error listeners, so streamer callbacks reach onStreamerInfo and onStreamerError only after
     * this runs.
     */
    private fun config() {
        LogUtil.e("PushActivity config")
        // An empty URL leaves the streamer's URL untouched.
        if (!TextUtils.isEmpty(mConfigData.mUrl)) {
            mStreamer.setUrl(mConfigData.mUrl)
        }
        // Map the configured resolution index to the target short side
        var height = 720
        when (mConfigData.mTargetResolution) {
            0 -> {
                height = 360
            }
            1 -> {
                height = 480
            }
            2 -> {
                height = 540
            }
            4 -> {
                height = 1080
            }
        }
        // Width is derived at 16:9, e.g. index 2 gives 540 and 540 * 16 / 9 = 960; index 3 or any
        // unlisted index keeps 720 and 1280.
        val width = (height * 16f / 9f).toInt()
        // The raw index goes to the preview resolution, while the target gets the computed pixel
        // sizes.
        mStreamer.setPreviewResolution(mConfigData.mTargetResolution)
        mStreamer.setTargetResolution(height, width)
        mStreamer.setEncodeMethod(mConfigData.mEncodeMethod)
        if (mConfigData.mEncodeMethod == 2) {
            mStreamer.setVideoEncodeProfile(1)
        }
        // Zero or negative values skip the call, leaving the streamer's current fps, video bitrate
        // or audio bitrate.
        if (mConfigData.mFrameRate > 0) {
            mStreamer.setPreviewFps(mConfigData.mFrameRate)
            mStreamer.setTargetFps(mConfigData.mFrameRate)
        }
        if (mConfigData.mVideoKBitrate > 0) {
            // Three values derived from one setting, e.g. 1200 passes 900, 1200 and 300.
            mStreamer.setVideoKBitrate(
                mConfigData.mVideoKBitrate * 3 / 4,
                mConfigData.mVideoKBitrate,
                mConfigData.mVideoKBitrate / 4
            )
        }
        if (mConfigData.mAudioKBitrate > 0) {
            mStreamer.setAudioKBitrate(mConfigData.mAudioKBitrate)
        }
        // Orientation 0 locks landscape and rotates by 90; 1 leaves orientation unspecified at 0
        // degrees; 10 is handled below through the sensor listener; other values change neither.
        if (mConfigData.mOrientation == 0) {
            mIsLandscape = true
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mStreamer.setRotateDegrees(90)
        } else if (mConfigData.mOrientation == 1) {
            mIsLandscape = false
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mStreamer.setRotateDegrees(0)
        }
        mStreamer.setCameraFacing(mConfigData.mCameraFacing)
        // Reads the facing back after setting it, so mirroring follows the facing the streamer
        // actually applied.
        if (mStreamer.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mStreamer.setFrontCameraMirror(true)
        }
        mStreamer.setDisplayPreview(mGlServiceView)
        mStreamer.setOnInfoListener(mOnInfoListener)
        mStreamer.setOnErrorListener(mOnErrorListener)
        mStreamer.setEnableRepeatLastFrame(false)
        mStreamer.setVideoCodecId(mConfigData.mVideoCodecId)
        mStreamer.setVideoEncodeScene(mConfigData.mVideoEncodeScene)
        mStreamer.setAudioEncodeProfile(mConfigData.mAudioEncodeProfile)
        LogUtil.e("PushActivity, 音频声道: ${if (mConfigData.mStereoStream) 2 else 1}, ${mStreamer.audioChannels}")
        // Orientation follows the sensor
        if (mConfigData.mOrientation == 10) {
            // Only created here; its presence is what makes onResume and onPause manage sensor
            // rotation. The 3 is passed as the listener's rate.
            mOrientationEventListener = StdOrientationEventListener(this, 3)
        }
        // Touches on the preview go to CameraTouchHelper, which works on the camera capture and
        // shows hints in mCameraHintView.
        if (mConfigData.mZoomFocus) {
            LogUtil.e("PushActivity zoomFocus")
            val touchHelper = CameraTouchHelper()
            touchHelper.setCameraCapture(mStreamer.cameraCapture)
            mGlServiceView.setOnTouchListener(touchHelper)
            mCameraHintView.visibility = View.VISIBLE
            touchHelper.setCameraHintView(mCameraHintView)
        }
        if (mConfigData.mBluetoothMicFirst) {
            mBluetoothHelper = BluetoothHeadsetUtils(this)
            mBluetoothHelper?.start()
        }
        mIsConfigEd = true
    }

    /**
     * In sensor mode this forces full-sensor orientation and reads the current rotation at once,
     * since the listener only reacts to later changes; e.g. a display at 270 degrees sets
     * landscape and rotates the stream by 270. The camera then restarts according to the
     * background mode.
     */
    private fun selfHandleOnResume() {
        if (mOrientationEventListener != null) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            if (mOrientationEventListener!!.canDetectOrientation()) {
                mOrientationEventListener!!.enable()
            }
            val rotate = getDisplayRotation()
            mIsLandscape = rotate % 180 != 0
            mStreamer.setRotateDegrees(rotate)
            mLastRotation = rotate
        }
        // Mode 2 resumes and returns to real audio; mode 1 only resumes and restarts preview; mode
        // 3 and unknown modes also stop the background image capture that handleOnPause started.
        when (mConfigData.mBgSwitchMode) {
            BG_SWITCH_MODE_KEEP_LAST_FRAME -> {
                LogUtil.e("PushActivity, selfHandleOnResume 2 ${mConfigData.mBgSwitchMode}")
                mStreamer.onResume()
                startCameraPreviewWithPermCheck()
                mStreamer.setUseDummyAudioCapture(false)
            }
            BG_SWITCH_MODE_NORMAL_STREAMING -> {
                LogUtil.e("PushActivity, selfHandleOnResume 1 ${mConfigData.mBgSwitchMode}")
                mStreamer.onResume()
                startCameraPreviewWithPermCheck()
            }
            BG_SWITCH_MODE_BITMAP_STREAMING -> {
                LogUtil.e("PushActivity, selfHandleOnResume 3 ${mConfigData.mBgSwitchMode}")
                handleOnResume()
            }
            else -> {
                LogUtil.e("PushActivity, selfHandleOnResume else ${mConfigData.mBgSwitchMode}")
                handleOnResume()
            }
        }
    }

    /**
     * Starts preview only when both camera and audio are granted. Below API 23 it can only warn;
     * from 23 it requests camera, audio, storage and phone-state together, and
     * onRequestPermissionsResult starts preview later.
     */
    private fun startCameraPreviewWithPermCheck() {
        LogUtil.e("PushActivity, startCameraPreviewWithPermCheck 开启摄像头采集")
        val cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        if (cameraPerm == PackageManager.PERMISSION_GRANTED && audioPerm == PackageManager.PERMISSION_GRANTED) {
            LogUtil.e("PushActivity, startCameraPreviewWithPermCheck 开启摄像头采集 开始预览")
            mStreamer.startCameraPreview()
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LogUtil.e("PushActivity, No CAMERA or AudioRecord permission, please check")
                Toast.makeText(
                    applicationContext, "No CAMERA or AudioRecord permission, please check", Toast.LENGTH_LONG
                ).show()
            } else {
                LogUtil.e("PushActivity, startCameraPreviewWithPermCheck 开启摄像头采集 请求权限")
                val permissions = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                )
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CAMERA_AUDIOREC)
            }
        }
    }

    private fun handleOnResume() {
        LogUtil.e("PushActivity, handleOnResume")
        mStreamer.onResume()
        mStreamer.stopImageCapture()
        startCameraPreviewWithPermCheck()
        mStreamer.setUseDummyAudioCapture(false)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("PushActivity, onResume")
        selfHandleOnResume()
    }

    /**
     * Replaces camera frames with the mBgImagePath image and real audio with dummy capture after
     * pausing the streamer.
     */
    private fun handleOnPause() {
        mStreamer.onPause()
        mStreamer.stopCameraPreview()
        mStreamer.startImageCapture(mBgImagePath)
        mStreamer.setUseDummyAudioCapture(true)
    }

    /**
     * Mirrors selfHandleOnResume: mode 2 stops the preview and switches to dummy audio, mode 1
     * only pauses the streamer, and mode 3 or any other mode uses the background image.
     */
    private fun selfHandleOnPause() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener!!.disable()
        }
        when (mConfigData.mBgSwitchMode) {
            BG_SWITCH_MODE_KEEP_LAST_FRAME -> {
                mStreamer.onPause()
                mStreamer.stopCameraPreview()
                mStreamer.setUseDummyAudioCapture(true)
            }
            BG_SWITCH_MODE_NORMAL_STREAMING -> {
                mStreamer.onPause()
            }
            else -> {
                handleOnPause()
            }
        }
    }

    /**
     * While the user list is showing, back only closes it. While connecting or pushing, back shows
     * a dialog whose exit button finishes the activity. Both cases return false; every other case
     * returns true.
     */
    override fun onBackPressedNeedBack(): Boolean {
        if (mUserListView?.isShowing() == true) {
            mUserListView?.dismiss()
            return false
        }
        when (mPushSTATE) {
            LivePushSTATE.PUSHING, LivePushSTATE.CONNECTING -> {
                val tip = getString(R.string.video_live_pushing_close_tip, mLiveData.title)
                dialog {
                    setTitle(R.string.k_alert_title)
                    setMessage(tip)
                    setPositiveButton(R.string.exit) { _, _, _ -> finish() }
                }?.show()
                return false
            }
            else -> {}
        }
        return true
    }

    /**
     * Hands the status change to LiveDataCenter.reset; the result arrives later as a
     * StatusResetEvent. With delay, the call runs 200 ms later on the main handler and is removed
     * if onDestroy clears the handler first. loadingId is passed through unchanged.
     */
    fun toSetStatusAnd(status: LiveSTATUS, next: ApprovalResetENUM, loadingId: Int, delay: Boolean) {
        fun apply() {
            LiveDataCenter.reset(this, mLiveData.id, status, next, loadingId)
        }
        if (delay) {
            mMainHandler.postDelayed({ apply() }, 200L)
            return
        }
        apply()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusResetEvent(event: StatusResetEvent) {
        LogUtil.e("onStatusResetEvent $event ${mLiveData} ${event.next == ApprovalResetENUM.FROM_PUSH_PAUSE}")
        // Failures and events for other lives are ignored; only then is the local status
        // overwritten, so the running check in onStreamerInfo sees the reset value.
        if (!event.success) {
            return
        }
        if (event.liveId != mLiveData.id) {
            return
        }
        mLiveData.status = event.status
        when (event.next) {
            ApprovalResetENUM.FROM_PUSH_PAUSE -> {
                LogUtil.e("状态已修改为 suspended，停止推流")
                stopStream()
            }
            ApprovalResetENUM.FROM_PUSH_STOP -> {
                stopStream()
                check(getString(R.string.video_live_closed_tip, mLiveData.title), false) {
                    // finish is posted 100 ms after the dialog action runs.
                    mMainHandler.postDelayed({ finish() }, 100)
                }.show()
            }
            ApprovalResetENUM.FROM_PUSH_START -> {
                LogUtil.e("PushActivity::onStatusResetEvent 状态已修改为 running")
            }
            else -> {
                LogUtil.e("其他情况下修改状态")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinLivePushData(data: LiveJoinedPushData) {
        // The count from the push data is shown as is, with no live id check.
        mOnlineCountTextView.setText(R.string.video_live_online_number_text, data.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveUpdateOnlineCountEvent(event: LiveUpdateOnlineCountEvent) {
        if (mLiveData.id != event.liveId) {
            return
        }
        mOnlineCountTextView.setText(R.string.video_live_online_number_text, event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSettingUpdateEvent(event: LiveSettingUpdateEvent) {
        if (mLiveData.id != event.liveId) {
            return
        }
        // The first update lifts the dim alpha set in onParseView.
        if (mSwitchClickView.alpha != 1f) {
            mSwitchClickView.alpha = 1f
        }
        mSwitchClickView.text = event.setting.build(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveQuitedPushData(data: LiveQuitedPushData) {
        mOnlineCountTextView.setText(R.string.video_live_online_number_text, data.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveProhibitPushData(data: LiveProhibitPushData) {
        // Stops the stream for this live only and shows a dialog whose action finishes the
        // activity.
        if (data.liveId != mLiveData.id) {
            return
        }
        stopStream()
        check(getString(R.string.live_prohibit_tip, "未知"), false) { finish() }.show()
    }

    override fun onPause() {
        super.onPause()
        selfHandleOnPause()
    }

    /**
     * Unregisters first so no events arrive during teardown; clearing the handler cancels pending
     * delayed status resets and finishes before the streamer is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        DataCenter.toStopHeartbeatFun()
        mMainHandler.removeCallbacksAndMessages(null)
        mTimer?.cancel()
        mStreamer.release()
        if (mBluetoothHelper != null) {
            mBluetoothHelper?.stop()
        }
    }

    private var mTimer: Timer? = null

    /**
     * Created with the instance and attached in config(); both only forward to the private
     * handlers.
     */
    private val mOnInfoListener: KSYStreamer.OnInfoListener = KSYStreamer.OnInfoListener { what, msg1, msg2 -> onStreamerInfo(what, msg1, msg2) }
    private val mOnErrorListener: KSYStreamer.OnErrorListener = KSYStreamer.OnErrorListener { what, msg1, msg2 -> onStreamerError(what, msg1, msg2) }

    /**
     * Only the first result is checked, which is CAMERA in the requested array; on grant, preview
     * starts directly.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CAMERA_AUDIOREC) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mStreamer.startCameraPreview()
            } else {
                LogUtil.e("PushActivity, No CAMERA or AudioRecord permission")
                Toast.makeText(
                    applicationContext, "No CAMERA or AudioRecord permission", Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Maps the display's Surface rotation constant to degrees, e.g. ROTATION_90 gives 90. From API
     * 30 it reads the activity's display, which may be null; a null or unmatched value falls back
     * to 0.
     */
    private fun getDisplayRotation(): Int {
        if (Build.VERSION.SDK_INT >= 30) {
            val rotation = this.display?.rotation
            if (rotation == Surface.ROTATION_0) {
                return 0
            } else if (rotation == Surface.ROTATION_90) {
                return 90
            } else if (rotation == Surface.ROTATION_180) {
                return 180
            } else if (rotation == Surface.ROTATION_270) {
                return 270
            }
        } else {
            val rotation = windowManager.defaultDisplay.rotation
            when (rotation) {
                Surface.ROTATION_0 -> return 0
                Surface.ROTATION_90 -> return 90
                Surface.ROTATION_180 -> return 180
                Surface.ROTATION_270 -> return 270
            }
        }
        return 0
    }

    /**
     * Ignores the raw sensor angle and rereads the display rotation, so the stream rotates only
     * after the window itself has rotated and the value differs from mLastRotation.
     */
    inner class StdOrientationEventListener(context: Context, rate: Int) : OrientationEventListener(context, rate) {
        override fun onOrientationChanged(orientation: Int) {
            val rotate = getDisplayRotation()
            if (rotate != mLastRotation) {
                LogUtil.e("PushActivity, Rotation changed $mLastRotation->$rotate")
                mIsLandscape = rotate % 180 != 0
                mStreamer.setRotateDegrees(rotate)
                mLastRotation = rotate
            }
        }
    }

    /**
     * Background-mode values are matched against mConfigData.mBgSwitchMode in selfHandleOnResume
     * and selfHandleOnPause.
     */
    companion object {
        private const val TAG = "PushActivity"
        private const val PERMISSION_REQUEST_CAMERA_AUDIOREC = 1
        private const val BG_SWITCH_MODE_KEEP_LAST_FRAME = 2
        private const val BG_SWITCH_MODE_NORMAL_STREAMING = 1
        private const val BG_SWITCH_MODE_BITMAP_STREAMING = 3
    }
}
