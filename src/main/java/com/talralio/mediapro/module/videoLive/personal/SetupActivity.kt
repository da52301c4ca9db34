/*
 * Shows the stream setup screen for one live session: the session comes from the launch params,
 * and any stored config row for its id fills the three Ksy setup views, and each later view change
 * is saved back. Pressing enter asks for camera, audio, storage and Bluetooth permissions, with
 * the set chosen by API level. It then builds a LiveConfigData from the views, stores it, and
 * opens the push screen with that config and the session. While registered on EventBus, between
 * onCreate and onDestroy, the screen closes itself when its session ends or pushing is prohibited.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.module.push.data.LiveProhibitPushData
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.data.LiveConfigData
import com.talralio.mediapro.module.videoLive.personal.data.LiveConfigSQL
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.data.audioBitrateENUM
import com.talralio.mediapro.module.videoLive.personal.data.facingENUM
import com.talralio.mediapro.module.videoLive.personal.data.frameRateENUM
import com.talralio.mediapro.module.videoLive.personal.data.resolutionENUM
import com.talralio.mediapro.module.videoLive.personal.data.styleENUM
import com.talralio.mediapro.module.videoLive.personal.data.videoBitrateENUM
import com.talralio.mediapro.module.videoLive.personal.data.videoCodecENUM
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.widget.KToolbar
import com.ksyun.libksylive.streamer.setup.KsyAudioQualitySetupView
import com.ksyun.libksylive.streamer.setup.KsyVideoQualitySetupView
import com.ksyun.libksylive.streamer.setup.KsyVideoStyleSetupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * @describe 配置界面
 */
class SetupActivity : CActivity() {

    /**
     * The three setup views are assigned in onParseView, so onParseViewComplete and
     * toCollectionCfgData rely on that hook running first.
     */
    lateinit var mStyleSetupView: KsyVideoStyleSetupView
    lateinit var mVideoSetupView: KsyVideoQualitySetupView
    lateinit var mAudioSetupView: KsyAudioQualitySetupView

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun getContentViewResId(): Int {
        return R.layout.video_live_setup_activity
    }

    /**
     * 直播数据
     */
    val mLiveData: LiveEditVO
        get() {
            // The getter calls params.serializable on every access, so the activity holds no field
            // for the session.
            return params.serializable<LiveEditVO>()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy; without it neither @Subscribe handler below is
        // called.
        EventBus.getDefault().register(this)
    }

    private lateinit var mTitleView: TextView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mTitleView = findViewById(R.id.title_text)
        mStyleSetupView = findViewById(R.id.style_setup_view)
        mVideoSetupView = findViewById(R.id.video_setup_view)
        mAudioSetupView = findViewById(R.id.audio_setup_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val id = mLiveData.id
        // Takes the first stored config whose liveId equals the session id, passed as a string
        // bind argument. When no row exists, the views keep their defaults and get no callbacks,
        // so nothing is stored until enter is pressed.
        val liveConfig: LiveConfigSQL? =
            LitePal.where("liveId = ?", id.toString()).findFirst(LiveConfigSQL::class.java)
        if (liveConfig != null) {
            mStyleSetupView.initialize(
                facing = liveConfig.facingENUM,
                style = liveConfig.styleENUM
            )
            mVideoSetupView.initialize(
                resolution = liveConfig.resolutionENUM,
                frameRate = liveConfig.frameRateENUM,
                bitrate = liveConfig.videoBitrateENUM,
                codec = liveConfig.videoCodecENUM
            )
            mAudioSetupView.initialize(
                bitrate = liveConfig.audioBitrateENUM
            )
            // Each callback copies the view's current values into the same loaded liveConfig
            // object and writes it with saveOrUpdate keyed on liveId, so the matching row is
            // updated in place.
            mStyleSetupView.setCallback {
                liveConfig.orientation = mStyleSetupView.style.value
                liveConfig.facing = mStyleSetupView.facing.value
                liveConfig.saveOrUpdate("liveId = ?", id.toString())
            }
            mVideoSetupView.setCallback {
                liveConfig.resolution = mVideoSetupView.resolution.value
                liveConfig.frameRate = mVideoSetupView.frameRate.value
                liveConfig.videoBitrate = mVideoSetupView.bitrate.value
                liveConfig.videoCodecId = mVideoSetupView.codec.value
                liveConfig.saveOrUpdate("liveId = ?", id.toString())
            }
            mAudioSetupView.setCallback {
                liveConfig.audioBitrate = mAudioSetupView.bitrate.value
                liveConfig.saveOrUpdate("liveId = ?", id.toString())
            }
        }

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.video_live_stream_setup_title, KToolbar.Location.Left)
        // Shows the session title and push address, falling back to the null-address string when
        // pushAddress is null.
        mTitleView.htmlText(
            getString(
                R.string.video_live_setup_push_address,
                mLiveData.title,
                mLiveData.pushAddress ?: getString(R.string.video_live_setup_push_address_null)
            )
        )
        findViewById<View>(R.id.enter_btn).setOnClickListener {
            // From API 31 (S) the list holds BLUETOOTH_CONNECT; below it, BLUETOOTH and
            // BLUETOOTH_ADMIN take its place. The same array feeds both the rationale request and
            // the later check.
            val arrayOf = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }else{
                //此处兼容android12以下蓝牙权限
                @SuppressLint("InlinedApi")
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            }
            permission(
                message = R.string.permission_video_live_push,
                permissions = arrayOf
            ) {
                toCheckPermissions(arrayOf, false) {
                    // toCollectionCfgData runs inside this builder, so the config row is written
                    // just before the push screen opens.
                    toOpenActivity("APP.ROUTE.VIDEO_LIVE.PERSONAL.PUSH") {
                        this.serializable(toCollectionCfgData())
                        this.serializableI(mLiveData)
                    }
                }
            }
        }
    }

    /**
     * 将用户的设置保存
     */
    fun toCollectionCfgData(): LiveConfigData {
        // Merges the user's selections with fixed encoder values. Target and preview resolution
        // both take the single resolution from the video view.
        val cfgData = LiveConfigData()
        cfgData.mFrameRate = mVideoSetupView.frameRate.value
        cfgData.mVideoKBitrate = mVideoSetupView.bitrate.value
        cfgData.mAudioKBitrate = mAudioSetupView.bitrate.value
        cfgData.mUrl = mLiveData.pushAddress
        cfgData.mCameraFacing = mStyleSetupView.facing.value
        cfgData.mTargetResolution = mVideoSetupView.resolution.value
        cfgData.mPreviewResolution = mVideoSetupView.resolution.value
        cfgData.mOrientation = mStyleSetupView.style.value
        cfgData.mEncodeMethod = 1
        // Uses the normal-streaming background mode from the companion constants.
        cfgData.mBgSwitchMode = BG_SWITCH_MODE_NORMAL_STREAMING

        cfgData.mVideoCodecId = mVideoSetupView.codec.value

        cfgData.mVideoEncodeScene = 0
        cfgData.mVideoEncodeProfile = 3
        cfgData.mAudioEncodeProfile = 4

        // These three switches are always on and have no control on this screen.
        cfgData.mZoomFocus = true // 双指聚焦
        cfgData.mStereoStream = true // 双声道音效
        cfgData.mBluetoothMicFirst = true

        //保存配置后跳转
        val liveId = mLiveData.id
        // Only these eight fields reach the database; the fixed encoder values and switches are
        // rebuilt on every call instead of being stored.
        val liveConfigSQL = LiveConfigSQL(
            liveId,
            cfgData.mCameraFacing,
            cfgData.mFrameRate,
            cfgData.mVideoKBitrate,
            cfgData.mAudioKBitrate,
            cfgData.mTargetResolution,
            cfgData.mOrientation,
            cfgData.mVideoCodecId
        )
        // Keyed on liveId, so the next onParseViewComplete for this session reads back these
        // values.
        liveConfigSQL.saveOrUpdate("liveId = ?", liveId.toString())
        return cfgData
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusResetEvent(event: StatusResetEvent) {
        // Closes only when all three hold: the reset succeeded, it concerns this session id, and
        // the new status is end.
        if (!event.success) {
            return
        }
        if (event.liveId != mLiveData.id) {
            return
        }
        if (event.status != LiveSTATUS.end) {
            return
        }
        finish()
    }

    /**
     * 禁推功能
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveProhibitPushData(data: LiveProhibitPushData) {
        // Any prohibit event for this session id closes the screen, whatever its other fields
        // hold.
        if (data.liveId != mLiveData.id) {
            return
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the activity gets no more events, matching the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Of these constants, only BG_SWITCH_MODE_NORMAL_STREAMING is read in this file.
         */
        const val BG_SWITCH_MODE_NORMAL_STREAMING = 1
        const val BG_SWITCH_MODE_KEEP_LAST_FRAME = 2
        const val BG_SWITCH_MODE_BITMAP_STREAMING = 3
        const val PREVIEW_TYPE_GL_SURFACE_VIEW = 1
        const val PREVIEW_TYPE_TEXTURE_VIEW = 2
        const val PREVIEW_TYPE_OFFSCREEN = 3
    }

}
