/*
 * Shows a live video's detail screen: a player on top, title and description, two tabs for the
 * HTML description and the comments, a reply button and, in preview mode, an approval button.
 * onParseView binds the views, then onParseViewComplete starts the detail request through the
 * loading view. A good reply goes to toUpdateBasicData for the texts and to toUpdateData, which
 * starts the player, builds the pager and tabs and starts the heartbeat; a failed reply shows a
 * retry view. The heartbeat, barrage pushes, tab touches and player release all depend on
 * mLiveDetailVO being set. EventBus is registered in onCreateView and unregistered in
 * onDestroyView; its main-thread handlers update the approval button, add matching barrage
 * messages and close the activity after a reset.
 */
package com.talralio.mediapro.module.videoLive

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.approval.widget.ApprovalButton
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.video.toInitializeToolbarMenu
import com.talralio.mediapro.core.video.toInitializeToolbarWithLive
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.comment.events.CommentTriggerEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.TabCommentListFragment
import com.talralio.mediapro.module.detail.TabWebViewFragment
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.detail.interfaces.iDetailRequestData
import com.talralio.mediapro.module.news.channel.enum_.RequestENUM
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.data.BarragePushData
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditedEvent
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.talralio.mediapro.module.videoLive.personal.events.UndoSuccessEvent
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.serializableAnyIII
import com.alribex.library.anko.string
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.gsy.barrage.interfaces.IBarrageCtrlView
import com.alribex.library.widget.KToolbar
import com.google.android.material.tabs.TabLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoLiveDetailFragment : CFragment() {
    companion object {
        /**
         * The message `what` that tags heartbeat messages, so removeMessages(HEARTBEAT) clears
         * only the heartbeat chain.
         */
        private const val HEARTBEAT = 255
    }

    override fun getContentViewResId(): Int {
        return R.layout.video_live_detail_fragment
    }

    /**
     * Read from the fragment params on every access, not cached, and falls back to PRODUCT when
     * the params carry no display type.
     */
    private val mDisplayTypeENUM: DetailDisplayTypeENUM
        get() = getParams()?.serializableAnyIII() ?: DetailDisplayTypeENUM.PRODUCT
    internal var mLiveDetailVO: VideoLiveDetailVO? = null
    /**
     * The loaded detail seen as something that can be commented on; it stays null until a detail
     * loads, and the tab and reply logic treat null as "no comments".
     */
    internal val iCommentAble: ICommentAble? get() = mLiveDetailVO

    /**
     * Mirrors the flag stored in DataCenter; setBarrageOpen writes both together.
     */
    private var isBarrageOpen = true

    private lateinit var mVideoView: GsyVideoTargetView
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    private lateinit var mTitleView: TextView
    private lateinit var mDescView: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager2: ViewPager2

    private lateinit var mReplyBtn: ImageButton
    private lateinit var mApprovalBtn: ApprovalButton
    /**
     * Set only in PREVIEW mode from the params, replaced by a matching BasicEditedEvent, and its
     * approval status is changed in place by approval and undo events.
     */
    private var iHtmlEditBasicVO: IHtmlEditBasicVO? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with the unregister in onDestroyView, so events are only
        // delivered while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        if (mDisplayTypeENUM == DetailDisplayTypeENUM.PREVIEW) {
            // This must run before isApprovalAble below, because toUpdateApprovalBtnByStatus reads
            // iHtmlEditBasicVO to decide whether the button stays visible.
            iHtmlEditBasicVO = getParams()?.serializableAny<IHtmlEditBasicVO>()
        }
        mReplyBtn = requireView().findViewById(R.id.replay_btn)
        mApprovalBtn = requireView().findViewById(R.id.approval_btn) as ApprovalButton
        if (isApprovalAble()) {
            mApprovalBtn.visibility = View.VISIBLE
            // Even when approval is allowed, this call hides the button again unless
            // iHtmlEditBasicVO is an IApprovalData.
            toUpdateApprovalBtnByStatus()
        } else {
            mApprovalBtn.visibility = View.GONE
        }
        mVideoView = GsyVideoTargetView(context).also { view ->
            view.setBarrageCtrlView(requireView().findViewById<View>(R.id.barrage_ctrl_view) as IBarrageCtrlView)
            view.toInitializeToolbarWithLive(R.id.toolbar)
        }
        // Assigned here although declared further down; it is lateinit, and onDestroyView releases
        // its listener.
        mOrientationUtils = OrientationUtils(context as Activity, mVideoView)
        mLoadingView = requireView().findViewById(R.id.loading_view)
        mEmptyView = requireView().findViewById<EmptyView>(R.id.empty_view).also {
            // Kept invisible and out of layout until onRequestDataFailed shows it.
            it.alpha = 0f
            it.visibility = View.GONE
        }
        mTitleView = requireView().findViewById(R.id.title_text)
        mDescView = requireView().findViewById(R.id.desc_text)
        mTabLayout = requireView().findViewById(R.id.tab_layout)
        mViewPager2 = requireView().findViewById(R.id.view_pager2)
        // Swiping is turned off, so pages change only through tab taps, which pass through the
        // touch gate set up in toUpdateData.
        mViewPager2.isUserInputEnabled = false
        val vContainerLayout: FrameLayout = requireView().findViewById(R.id.video_layout)
        // Inserted at index 0 so the player sits beneath the container's other children, such as
        // the barrage controls.
        vContainerLayout.addView(mVideoView, 0, vContainerLayout.toGenerateLayoutParams())
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        requireView().findViewById<View>(R.id.fit_view).toFitSystemWindow()
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.video_live_title, KToolbar.Location.Left)
        toolbar?.setBackgroundColor(Color.TRANSPARENT)

        // The detail request starts from the loading view's callback, so it is the first network
        // call on this screen.
        mLoadingView.show { toRequestDetailData() }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Only the comment tab (position 1) can enable replies. Any other tab, or a
                    // detail that is missing or not commentable, falls through to the dimmed and
                    // disabled state below.
                    when (it.position) {
                        1 -> iCommentAble?.let { able ->
                            if (able.iCommentAbleCan) {
                                mReplyBtn.alpha = 1f
                                mReplyBtn.isEnabled = true
                                mReplyBtn.setOnClickListener { _ ->
                                    EventBus.getDefault().post(
                                        CommentTriggerEvent(
                                            able.iCommentAbleModuleTypeENUM,
                                            able.iCommentAbleID,
                                        )
                                    )
                                }
                                // Returns from onTabSelected, so the dimming code after the when
                                // block runs only for non-comment tabs or non-commentable details.
                                return
                            }
                        }
                    }
                    // Dimmed to 30% alpha and disabled, with its click listener removed, so a
                    // stale listener cannot post a CommentTriggerEvent.
                    mReplyBtn.alpha = 0.3f
                    mReplyBtn.isEnabled = false
                    mReplyBtn.setOnClickListener(null)
                }
            }
        })

        // Reads the stored barrage preference and writes it back through setBarrageOpen so the
        // field and DataCenter agree from the start.
        setBarrageOpen(DataCenter.isBarrageOpen())
    }

    private fun setBarrageOpen(value: Boolean) {
        isBarrageOpen = value
        DataCenter.setBarrageOpen(isBarrageOpen)
    }

    private var mDetailVO: DetailVO? = null
    /**
     * Fills the title and description from the full response; it changes nothing when the response
     * has no title part.
     */
    private fun toUpdateBasicData(detail: DetailVO) {
        mDetailVO = detail
        LogUtil.e("VideoLive toUpdateBasicData ${detail}")
        detail.iDetailTitleVO?.let {
            LogUtil.e("VideoLive toUpdateBasicData ${it.getIDetailTitleSTR()} ${it.getIDetailTitleDESC()}")
            mTitleView.htmlText(it.getIDetailTitleSTR())
            val desc = it.getIDetailTitleDESC()
            // A null description hides the view. A non-null one is rendered as HTML but does not
            // make the view visible again.
            if (desc == null) {
                mDescView.visibility = View.GONE
            } else {
                mDescView.htmlText(desc)
            }
        }
    }

    /**
     * True only in PREVIEW mode when the request object in the params is also an IHtmlEditBasicVO
     * or an IApprovalData; in every other mode the approval button stays hidden.
     */
    private fun isApprovalAble(): Boolean {
        if (mDisplayTypeENUM == DetailDisplayTypeENUM.PREVIEW) {
            val vo = getParams()?.serializable<IDetailRequestVO>()
            if (vo is IHtmlEditBasicVO || vo is IApprovalData) {
                return true
            }
        }
        return false
    }

    private fun toUpdateData(detail: VideoLiveDetailVO) {
        // Clearing any queued heartbeat before sending one right away keeps a single chain running
        // when a detail reloads, for example after a retry.
        mHeartbeatHandle.removeMessages(HEARTBEAT)
        mHeartbeatHandle.sendEmptyMessage(HEARTBEAT)
        mLiveDetailVO = detail
        mVideoView.startup(detail)
        mVideoView.toInitializeToolbarMenu(R.id.toolbar, detail, detail)
        //初始化 ViewPager2
        mViewPager2.adapter = object : FragmentStateAdapter(this@VideoLiveDetailFragment) {
            // Two pages whose order matches mTabList: 0 is the HTML description, 1 is the comment
            // list.
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    TabWebViewFragment().also {
                        // The web tab gets the detail's HTML content; in preview mode this is
                        // already the HTML from the params.
                        it.arguments = Bundle().apply { string(detail.htmlContent) }
                    }
                } else {
                    TabCommentListFragment().also {
                        it.arguments = Bundle().apply {
                            putSerializable("iCommentAble", iCommentAble)
                            serializable(iCommentAble)
                        }
                    }
                }
            }
        }
        //初始化 TabLayout
        val mediator = TabLayoutMediator(mTabLayout, mViewPager2, object : TabLayoutMediator.TabConfigurationStrategy {
            private val mTabList = arrayListOf(
                R.string.tab_detail_video_live_desc,
                R.string.tab_detail_comment,
            )

            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.setText(mTabList[position])
                // The touch listener gates tab switching: returning true on ACTION_DOWN swallows
                // the tap. With no detail loaded every tap is swallowed. In PREVIEW mode every tap
                // also shows a toast, so the description tab stays selected.
                tab.view.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        iCommentAble?.also {
                            if (DetailDisplayTypeENUM.PREVIEW == mDisplayTypeENUM) {
                                toast(R.string.video_live_preview_status_no_comment)
                                return@setOnTouchListener true
                            }
                        } ?: return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
            }
        })
        mediator.attach()
        // The detail area fades in to full opacity over 300 ms once the data is in place.
        requireView().findViewById<View>(R.id.detail_layout).alphaTo(300L, 1f)
    }

    /**
     * Hides the loading view and shows the error view. The click handler clears itself before
     * calling back, so one error display can start at most one retry.
     */
    private fun onRequestDataFailed(callback: () -> Unit) {
        mLoadingView.hide { }
        mEmptyView.show(R.string.server_error_and_try_again) {
            it.setOnClickListener { _ ->
                it.setOnClickListener(null)
                LogUtil.e("VideoLiveDetailFragment 再次尝试请求直播详情数据")
                callback()
            }
        }
    }

    private lateinit var mOrientationUtils: OrientationUtils
    internal fun toRequestDetailData() {
        // Without a request object in the params, the method returns before any request is made.
        val vo = getParams()?.serializableAny<IDetailRequestVO>() ?: return
        LogUtil.e("VideoLiveDetailFragment requester: $vo")
        vo.iDetailRequestData(context, RequestENUM.AUTO) { res: DetailVO? ->
            val detail = res?.data as? VideoLiveDetailVO
            if (detail == null) {
                onRequestDataFailed(::toRequestDetailData)
            } else {
                mLoadingView.hide { }
                mEmptyView.visibility = View.GONE
                toUpdateBasicData(res!!)
                if (mDisplayTypeENUM == DetailDisplayTypeENUM.PREVIEW) {
                    // In PREVIEW mode the HTML carried in the params replaces the loaded content
                    // before toUpdateData hands it to the web tab.
                    getParams()?.serializableAnyI<HtmlEditDetailVO>()?.also {
                        detail.htmlContent = it.html
                    }
                }
                toUpdateData(detail)
            }
        }
    }

    // Sends a heartbeat request for the current live every minute while it is shown
    private val mHeartbeatHandle = object : Handler(Looper.getMainLooper()) {
        // Replaces any pending heartbeat with one 60 seconds later, but only while the fragment is
        // resumed, so a reply that arrives after onPause ends the chain.
        fun toApplyHeartbeat() {
            removeMessages(HEARTBEAT)
            if (this@VideoLiveDetailFragment.isResumed) sendEmptyMessageDelayed(HEARTBEAT, 60_000)
        }

        // Each heartbeat reply, success or failure, schedules the next one 60 seconds later while
        // resumed, so the chain continues only while requests finish. With no detail loaded, nothing is sent
        // and nothing is rescheduled.
        override fun handleMessage(msg: Message) {
            if (msg.what == HEARTBEAT) {
                LogUtil.e("VideoLiveDetail HeartBeat")
                mLiveDetailVO?.let { detail ->
                    LogUtil.e("VideoLiveDetail HeartBeat 1")
                    this@VideoLiveDetailFragment.loader("LIVE.VIDEO.HEARTBEAT") { helper ->
                        helper.params {
                            long_(detail.id)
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
    }

    override fun onPause() {
        super.onPause()
        mVideoView.onVideoPause()
        // Stops the queued heartbeat along with the video; a request already in flight can still
        // finish, but its reschedule is skipped because the fragment is no longer resumed.
        mHeartbeatHandle.removeMessages(HEARTBEAT)
    }

    override fun onResume() {
        super.onResume()
        mVideoView.onVideoResume()
        // Restarts the chain at once; if no detail has loaded yet, handleMessage sends nothing and
        // does not reschedule.
        mHeartbeatHandle.sendEmptyMessage(HEARTBEAT)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApprovalEvent(event: ApprovalEvent) {
        // Ignored unless the data is a LiveEditVO and a preview item is held whose edit id matches
        // it.
        val vo = event.data as? LiveEditVO ?: return
        iHtmlEditBasicVO?.also {
            if (vo.id != it.iHtmlEditID) {
                return
            }
        } ?: return
        // The raw status is converted into a ContentStatusENUM on the held item, and then the
        // button is redrawn from it.
        iHtmlEditBasicVO?.iApprovalDataStatus = ContentStatusENUM.convert(vo.status)
        toUpdateApprovalBtnByStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUndoSuccessEvent(event: UndoSuccessEvent) {
        // Only an undo of the item being previewed updates the button.
        if (event.data.id != iHtmlEditBasicVO?.iHtmlEditID) return
        iHtmlEditBasicVO?.iApprovalDataStatus = ContentStatusENUM.convert(event.data.status)
        toUpdateApprovalBtnByStatus()
    }

    private fun toUpdateApprovalBtnByStatus() {
        // The button shows only when the held item is an IApprovalData; a null item or any other
        // type hides it.
        when (val data = iHtmlEditBasicVO) {
            is IApprovalData -> {
                mApprovalBtn.visibility = View.VISIBLE
                mApprovalBtn.setup(data)
            }
            else -> {
                mApprovalBtn.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBasicEditedEvent(event: BasicEditedEvent) {
        event.data?.also { data ->
            iHtmlEditBasicVO?.also {
                // A different module type ends the handler at once; with the same type, the held
                // item is replaced only when the edit ids also match.
                if (it.iHtmlEditModuleTypeENUM != data.iHtmlEditModuleTypeENUM) {
                    return
                }
                if (it.iHtmlEditID == data.iHtmlEditID) {
                    iHtmlEditBasicVO = data
                    toUpdateApprovalBtnByStatus()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetEvent(event: StatusResetEvent) {
        if (!event.success) return
        // Only a successful reset whose next step is FROM_DETAIL closes the host activity; every
        // other reset is ignored.
        if (event.next == ApprovalResetENUM.FROM_DETAIL) {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBarrageEvent(barrage: BarragePushData) {
        mLiveDetailVO?.also { detail ->
            barrage.data?.let {
                // A barrage is shown only when it belongs to a live root whose id matches the
                // loaded detail; its color string is parsed with Color.parseColor.
                if (barrage.rootType != ModuleTypeENUM.live) return
                if (barrage.rootId != detail.id) return
                mVideoView.toAddBarrageData(it.content, it.fontSize, Color.parseColor(it.color))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The queued heartbeat and the orientation listener are cleaned up even when no detail
        // ever loaded.
        mHeartbeatHandle.removeMessages(HEARTBEAT)
        mOrientationUtils.releaseListener()
        // When no detail was ever loaded, the player release is
        // skipped.
        mLiveDetailVO ?: return

        // Releases every player held by GSYVideoManager, not only this fragment's view.
        GSYVideoManager.releaseAllVideos()
    }
}
