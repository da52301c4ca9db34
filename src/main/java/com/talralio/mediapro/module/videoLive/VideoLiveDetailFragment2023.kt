/*
 * Shows a live video stream and keeps it in step with live-status push events for one live
 * session. The video data, detail data and display type are read from params by getters with no
 * backing field. EventBus registration in onCreateView is paired with unregistration in
 * onDestroyView. In between, onParseView looks up the views and then onParseViewComplete attaches
 * the player and starts the heartbeat. Every push handler ignores events whose liveId differs from
 * detailData.id, then passes a status to KSYLivingView2023. Pause, resume, back handling and
 * teardown are all forwarded to KSYLivingView2023 with the same iVideoData.
 */
package com.talralio.mediapro.module.videoLive

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.video.KSYLivingControlView
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.push.data.LiveCompletePushData
import com.talralio.mediapro.module.push.data.LiveProhibitPushData
import com.talralio.mediapro.module.push.data.LiveRecoverPushData
import com.talralio.mediapro.module.push.data.LiveStartPushData
import com.talralio.mediapro.module.push.data.LiveStatusPushData
import com.talralio.mediapro.module.push.data.LiveSuspendPushData
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.events.LiveSettingUpdateEvent
import com.alribex.library.anko.check
import com.alribex.library.anko.serializableAnyII
import com.alribex.library.anko.serializableI
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData
import com.alribex.library.ksyplayer.view.KSYLivingView2023

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoLiveDetailFragment2023 : CFragment() {

    /**
     * 视频直播数据.
     */
    private val iVideoData: IKSYVideoLiveData
        get() {
            // No backing field, so every access calls params.serializableI again; each
            // KSYLivingView2023 call in this class receives the value it returns.
            return params.serializableI<IKSYVideoLiveData>()
        }

    /**
     * 直播详情数据.
     */
    private val detailData: VideoLiveDetailVO
        get() {
            return params.serializableI<VideoLiveDetailVO>()
        }
    /**
     * 获取显示类型.
     */
    private val displayTypeENUM: DetailDisplayTypeENUM
    get() {
        // Falls back to PRODUCT when params hold no display type.
        return params.serializableAnyII<DetailDisplayTypeENUM>()?:DetailDisplayTypeENUM.PRODUCT
    }

    private lateinit var mRootView:View
    // 视频布局
    private lateinit var mVideoLayout: ViewGroup
    override fun getContentViewResId(): Int = R.layout.video_live_detail_fragment2023
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 注册事件
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws Error if the fragment has no view yet, so this must run after the view is
        // created.
        mRootView = (view ?: throw Error()).findViewById(R.id.root_layout)
        mVideoLayout = (view ?: throw Error()).findViewById<ViewGroup>(R.id.video_layout)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // If the fragment has no context, it returns before attaching the player or starting the
        // heartbeat, though onDestroyView still calls toStopHeartbeatFun.
        val mContext = this.context?:return
        // Needs mVideoLayout set by onParseView first, or the lateinit access throws; the control
        // view is given the display type before it is attached.
        KSYLivingView2023
            .attach(mVideoLayout, iVideoData, KSYLivingControlView(mContext).apply { setDisplayType(displayTypeENUM) })
            .run {
            setBackgroundColor(Color.TRANSPARENT)
        }

        // 直播间业务处理.
        // 上行心跳.
        DataCenter.toApplyHeartbeatFun(context,detailData.id)
    }

    override fun onPause() {
        super.onPause()
        KSYLivingView2023.onPause(iVideoData)
    }

    override fun onResume() {
        super.onResume()
        KSYLivingView2023.onResume(iVideoData)
    }

    /**
     * Both back hooks return the same onBackPressed result from the player.
     */
    override fun onBackPressed(): Boolean = KSYLivingView2023.onBackPressed(iVideoData)

    override fun judgeBackPressedNeedBack(): Boolean = KSYLivingView2023.onBackPressed(iVideoData)

    /**
     * 判断事件Event是否是同个直播数据.
     */
    private fun isSameLiveData(liveId: Long): Boolean {
        // Matching is by detailData.id alone, so events for any other live session are dropped by
        // every handler below.
        return detailData.id == liveId
    }

    /**
     * 监听直播设置更新事件.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSettingUpdateEvent(event: LiveSettingUpdateEvent) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // Applies the event's settings to the detail data without changing the player.
        detailData.toUpdateSettingData(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSuspendPushData(event: LiveSuspendPushData) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // 根据直播状态更新显示.
        KSYLivingView2023.onStatusChanged(iVideoData,LiveSTATUS.suspended.convert())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveProhibitPushData(event: LiveProhibitPushData) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // 根据直播状态更新显示.
        KSYLivingView2023.onStatusChanged(iVideoData,LiveSTATUS.violation.convert())
        // After marking the stream as a violation, shows a dialog with the violation tip whose
        // callback finishes the host activity; nothing is shown if the fragment has no context.
        context?.check(R.string.live_violation_dialog_tip, false){
            activity?.finish()
        }?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveStartPushData(event: LiveStartPushData) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // 根据直播状态更新显示.
        KSYLivingView2023.onStatusChanged(iVideoData,LiveSTATUS.running.convert())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveCompletePushData(event: LiveCompletePushData) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // 根据直播状态更新显示.
        KSYLivingView2023.onStatusChanged(iVideoData,LiveSTATUS.end.convert())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveStatusPushData(event: LiveStatusPushData) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // 根据直播状态更新显示.
        KSYLivingView2023.onStatusChanged(iVideoData,event.status.convert())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveRecoverPushData(event: LiveRecoverPushData) {
        if (!isSameLiveData(event.liveId)) {
            return
        }
        // 根据直播状态更新显示.
        KSYLivingView2023.onStatusChanged(iVideoData,LiveSTATUS.running.convert())
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player, then stops the heartbeat; unregistering last pairs with the
        // register call in onCreateView so no push reaches this fragment once its view is gone.
        KSYLivingView2023.onDestroy(iVideoData)
        DataCenter.toStopHeartbeatFun()

        // 注销监听
        EventBus.getDefault().unregister(this)
    }
}
