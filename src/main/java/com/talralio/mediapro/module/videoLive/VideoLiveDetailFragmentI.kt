/*
 * Shows the detail screen for one live video: it reads a request object from the fragment params,
 * fetches the live detail, then shows either a retry-or-close message, a status cover for a stream
 * that is not running, or the player with its action bar. Every assignment to mDetailVO restarts a
 * heartbeat loop on the main looper that posts "LIVE.VIDEO.HEARTBEAT" with the live id while the
 * status is one of four live states and the view exists. onParseView binds the views and must run
 * before onParseViewComplete starts the request. Back presses reach the action view only while it
 * is visible, and onDestroyView drops queued heartbeats.
 */
package com.talralio.mediapro.module.videoLive

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.core.ankos2021.text
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.video.VideoActionView
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.widget.KToolbar

class VideoLiveDetailFragmentI : CFragment() {
    private lateinit var iDetailRequestData: IDetailRequestVO
    /**
     * mLiveID and mLiveTitle read iDetailRequestData on every access, so they throw if used before
     * onParseView assigns it.
     */
    private val mLiveID: Long get() = iDetailRequestData.getIDetailRequestID()
    private val mLiveTitle: String get() = iDetailRequestData.getIDetailRequestTitle()
    private var mDetailVO: VideoLiveDetailVO? = null
        set(value) {
            field = value
            mHeartbeatHandle.removeMessages(HEARTBEAT)
            mHeartbeatHandle.sendEmptyMessage(HEARTBEAT)
        }
    override fun getContentViewResId(): Int = R.layout.video_live_detail_fragment_i
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar_transparent

    private lateinit var mCoverView: View

    private lateinit var mStatusDescView: TextView

    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    private lateinit var mActionView: VideoActionView

    /**
     * Created on first use and reused across reloads, so it may already sit in a parent when a
     * retry reaches the running branch again.
     */
    private val mVideoView: GsyVideoTargetView by lazy {
        GsyVideoTargetView(context).apply {
            this.setIsUseTopContainer(false)
        }
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        (view ?: throw Error()).findViewById<View>(R.id.fit_view).toFitSystemWindow()
        // The params must hold a serialized IDetailRequestVO, otherwise this cast fails.
        this.iDetailRequestData = params.serializable() as IDetailRequestVO

        mCoverView = (view ?: throw Error()).findViewById(R.id.cover_layout)
        // The cover and action view start hidden, and the detail callback reveals at most one of
        // them depending on status.
        mCoverView.visibility = View.GONE
        mStatusDescView = (view ?: throw Error()).findViewById(R.id.status_desc_text)

        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        mEmptyView.hide({})

        mActionView = (view ?: throw Error()).findViewById(R.id.action_view)
        mActionView.visibility = View.GONE
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.background?.alpha = 0
        toRequestDetailData()
    }

    internal fun toRequestDetailData() {
        // mDetailVO is set before any branch, so a failed load also triggers a heartbeat, which
        // stops at once because the value is null.
        VideoLiveDetailVO.detail(context, mLiveID) { vo ->
            this.mDetailVO = vo
            mLoadingView.hide({})
            if (vo == null) {
                val builder = SpannableStringBuilder()
                builder.text(R.string.video_live_detail_failed_1)
                // Parts 2 and 4 are blue tappable spans: the first re-runs this request, the
                // second finishes the activity, and parts 1, 3 and 5 are plain text between them.
                builder.text(R.string.video_live_detail_failed_2, R.color.app_blue) {
                    toRequestDetailData()
                }
                builder.text(R.string.video_live_detail_failed_3)
                builder.text(R.string.video_live_detail_failed_4, R.color.app_blue) {
                    activity?.finish()
                }
                builder.text(R.string.video_live_detail_failed_5)
                mEmptyView.show(builder, null)
                return@detail
            }
            mEmptyView.hide({})
            //直播标题
            this@VideoLiveDetailFragmentI.toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
            toolbar?.setTitle(mLiveTitle, KToolbar.Location.Left)
            // Any non-running status shows the cover and returns before the player is touched, so
            // the action view stays hidden and back presses use the default handling.
            if (vo.status != LiveSTATUS.running) {
                mCoverView.visibility = View.VISIBLE
                when (vo.status) {
                    LiveSTATUS.suspended -> mStatusDescView.setText(R.string.video_live_paused)
                    // Both wating and waiting show the waiting text followed by the start time in
                    // brackets, formatted as YYYYMMDD_HHMM and colored blue.
                    LiveSTATUS.wating, LiveSTATUS.waiting -> {
                        val builder = SpannableStringBuilder()
                        builder.text(R.string.video_live_waiting)
                        builder.text("[ ")
                        builder.append(vo.startTime.date(DateFormatKEY.YYYYMMDD_HHMM).spannable().foreground(CApplication.self, R.color.app_blue))
                        builder.text(" ]")
                        mStatusDescView.text = builder
                    }
                    else -> mStatusDescView.setText(R.string.video_live_un_running)
                }
                return@detail
            }
            //开启直播视屏
            (mVideoView.parent as? ViewGroup)?.removeView(mVideoView)
            (view ?: throw Error()).findViewById<ViewGroup>(R.id.video_layout)
                .addView(this.mVideoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            mVideoView.startup(vo)
            mActionView.visibility = View.VISIBLE
            // The action view gets the player as its barrage target.
            mActionView.iBarrageTargetView = mVideoView
        }
    }

    /**====================================心跳====================================**/
    companion object {
        /**
         * Used as Message.what for every heartbeat message, so removeMessages(HEARTBEAT) clears
         * all of them.
         */
        private const val HEARTBEAT = 1
    }

    /**
     * Runs on the main looper. Each heartbeat queues the next one 60 s later (60 × 1000 = 60000
     * ms), whether the request failed or completed, while the view exists.
     */
    private val mHeartbeatHandle = object : Handler(Looper.getMainLooper()) {
        fun toApplyHeartbeat() {
            if (this@VideoLiveDetailFragmentI.view != null) sendEmptyMessageDelayed(HEARTBEAT, 60L * 1000L)
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == HEARTBEAT) {
                LogUtil.e("VideoLiveDetail HeartBeat")
                val vo = mDetailVO ?: return
                LogUtil.e("VideoLiveDetail HeartBeat 1")
                // Only these four statuses keep the loop alive; any other status ends it without
                // scheduling the next heartbeat.
                if (vo.status !in arrayOf(LiveSTATUS.wating, LiveSTATUS.waiting, LiveSTATUS.running, LiveSTATUS.suspended)) {
                    return
                }
                // Failure and completion both call toApplyHeartbeat, so one failed request does
                // not stop the loop.
                this@VideoLiveDetailFragmentI.loader("LIVE.VIDEO.HEARTBEAT") { helper ->
                    helper.params {
                        long_(vo.id)
                    }.failed { _, _ ->
                        LogUtil.e("VideoLiveDetail HeartBeat failed")
                        toApplyHeartbeat()
                    }.completion {
                        LogUtil.e("VideoLiveDetail HeartBeat success")
                        toApplyHeartbeat()
                    }.request()
                }
            }
        }
    }

    /**====================================通用处理====================================**/
    override fun judgeBackPressedNeedBack(): Boolean {
        LogUtil.e("VideoLiveDetailFragmentI judgeBackPressedNeedBack")
        // When the action view is hidden, after a failed load or a non-running status, the base
        // class decides; otherwise the action view decides.
        if (mActionView.visibility != View.VISIBLE) {
            return super.judgeBackPressedNeedBack()
        }
        return mActionView.onBackPressedNeedBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This clears only queued messages. A request already in flight still calls
        // toApplyHeartbeat, which schedules another heartbeat only while view is non-null.
        mHeartbeatHandle.removeMessages(HEARTBEAT)
    }
}
