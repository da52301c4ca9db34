/*
 * Shows the user's own live broadcasts as a refreshable, pageable list and keeps each row current
 * by reacting to EventBus events. Loading goes through LiveDataCenter's initialize, refresh and
 * loadMore, which all report back through onRequestCompletion or onRequestFailed; these stop the
 * refresh indicator, merge rows and switch between the loading and empty views. Subscriber methods
 * find a row by live id in the shared list and update, replace, insert or remove it. Reset events
 * may then open a delayed dialog that routes to the basic-info or content editor. The bus
 * subscription lasts from onCreateView to onDestroyView.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.approval.interfaces.iStatusResetedFunc
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.push.data.LiveProhibitPushData
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.data.LiveDataCenter
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.data.LiveSimpleVO
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.enums.BasicActionENUM
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditEvent
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditedEvent
import com.talralio.mediapro.module.videoLive.personal.events.ContentEditEvent
import com.talralio.mediapro.module.videoLive.personal.events.DeletedEvent
import com.talralio.mediapro.module.videoLive.personal.events.LiveCreatedEvent
import com.talralio.mediapro.module.videoLive.personal.events.LiveStatusResetEvent
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.talralio.mediapro.module.videoLive.personal.events.StopSuccessEvent
import com.talralio.mediapro.module.videoLive.personal.events.UndoSuccessEvent
import com.talralio.mediapro.module.videoLive.personal.weight.LiveEditActionView
import com.alribex.library.anko.delay
import com.alribex.library.anko.dip
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.int
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context
import com.alribex.library.glide.load
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveListFragment : CRefreshRecyclerFragment<LiveEditVO>() {
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun getContentViewResId(): Int = R.layout.video_live_personal_list_fragment

    /**
     * Matches the top padding set in onParseView, so the first row has the same gap above it as
     * between rows.
     */
    override fun getRecyclerItemDecorationGap(): Int = dip(2)

    override fun toGenerateAdapter(): KRecyclerAdapter<LiveEditVO> = InnerAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers before the view exists, so events that arrive while it is being built are
        // still delivered; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * These three are set in onParseView; reading them before that throws because they are
     * lateinit.
     */
    private lateinit var mSpinnerLayout: View
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mSpinnerLayout = (view ?: throw Error()).findViewById(R.id.spinner_layout)
        mSpinnerLayout.visibility = View.GONE

        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        // The empty view starts gone and fully transparent and is only shown by a completion with
        // no rows or by a failure with no rows.
        mEmptyView.visibility = View.GONE
        mEmptyView.alpha = 0f
        sRecyclerView.setPadding(0, dip(2), 0, 0)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.video_live_title, KToolbar.Location.Left)
        // Runs after onParseView, so the loading and empty views are assigned before any
        // data-center callback touches them.
        toInitializeData()
    }

    internal fun toInitializeData() {
        // The first lambda shows the loading view when the request starts. Failures retry by
        // calling this same method again.
        LiveDataCenter.initialize(context, {
            mLoadingView.show { }
        }, ::onRequestCompletion, { hasMore ->
            onRequestFailed(hasMore) { toInitializeData() }
        })
    }

    /**
     * The callback is the request that failed, so the retry repeats the same kind of load:
     * initialize, refresh or load more.
     */
    private fun onRequestFailed(hasMore: Boolean, callback: () -> Unit) {
        toStopRefreshOrLoadMore(false, hasMore)
        mLoadingView.hide { }
        // If rows are already shown, a failed request keeps them and shows no error page; the
        // failure view only appears on an empty list.
        if (isEmptyList().not()) return
        mEmptyView.show(R.string.video_live_list_failed, null) {
            // Tapping the failure view shows loading with delay 0 and runs the retry callback.
            mLoadingView.show(0L, callback)
        }
    }

    /**
     * The refresh type goes to toChangeList with the rows, and hasMore goes to the
     * refresh/load-more indicator.
     */
    internal fun onRequestCompletion(type: RefreshENUM, list: List<LiveEditVO>?, hasMore: Boolean) {
        toStopRefreshOrLoadMore(true, hasMore)
        mLoadingView.hide { }
        toChangeList(list, type)
        // 判断 空列表
        if (isEmptyList().not()) return
        // Called with no arguments, the empty view shows its default empty state, unlike the
        // failure text used in onRequestFailed.
        mEmptyView.show()
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        LiveDataCenter.refresh(context, ::onRequestCompletion) { hasMore ->
            onRequestFailed(hasMore) { toRefreshContent() }
        }
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        LiveDataCenter.loadMore(context, ::onRequestCompletion) { hasMore ->
            onRequestFailed(hasMore) { toLoadMoreContent() }
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.inflateMenu(R.menu.page_personal_video_live_list)
        toolbar?.setMenuItemSelectedCallback {
            if (it.itemId == R.id.video_live_add) {
                // Opens the create screen with the CREATE action, an empty LiveSimpleVO and the
                // action's request code, passing this fragment so the result comes back to it.
                toOpenActivity(
                    this,
                    "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY",
                    Bundle().apply {
                        serializable(BasicActionENUM.CREATE)
                        serializableI(LiveSimpleVO.empty())
                    },
                    BasicActionENUM.CREATE.requestCode
                )
            }
        }
    }

    // onStatusResetEvent start 状态重置后 传的 值
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusResetEvent(event: StatusResetEvent) {
        if (event.success.not()) return
        // Rows are matched by live id; an event for a live not in the list is ignored.
        val index = list.indexOfFirst { it.id == event.liveId }
        if (index < 0) return
        toUpdateItem(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveStatusResetEvent(event: LiveStatusResetEvent) {
        // onResetEvent also subscribes to StatusResetEvent, so both methods run for the same
        // event; this one only redraws the row.
        if (event.success.not()) return
        val index = list.indexOfFirst { it.id == event.liveId }
        if (index < 0) return
        toUpdateItem(index)
        // The row is redrawn before iStatusResetedFunc gets event.next; without a context the
        // redraw still happens and the follow-up is skipped.
        list[index].iStatusResetedFunc(context ?: return, event.next)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedEvent(event: DeletedEvent) {
        val index = list.indexOfFirst { it.id == event.target.id }
        if (index < 0) return
        toRemoveItem(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveProhibitPushData(data: LiveProhibitPushData) {
        // The data center is told first, so the prohibition is recorded even when the live is not
        // in the list.
        LiveDataCenter.prohibit(data.liveId)
        val index = list.indexOfFirst { it.id == data.liveId }
        if (index < 0) return
        toUpdateItem(index)
    }
    // onStatusResetEvent end

    // onBasicEditEvent start 编辑基础信息数据
    internal fun toEditLiveBasicData(data: LiveEditVO) {
        toOpenActivity("APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY", Bundle().apply {
            serializable(BasicActionENUM.EDIT)
            serializableI(LiveSimpleVO.by(data))
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBasicEditEvent(event: BasicEditEvent) {
        // Without a reset the editor opens at once. With a reset the approval state is reset
        // first, tagged EDIT_BASIC, the value onResetEvent branches on to offer the basic editor
        // afterwards.
        if (event.reset.not()) return toEditLiveBasicData(event.target)
        LiveDataCenter.reset(context, event.target, ApprovalResetENUM.EDIT_BASIC)
    }
    // onBasicEditEvent end

    // onContentEditEvent start 编辑直播内容跳转
    internal fun toEditLiveContentData(data: LiveEditVO) {
        // Opens the HTML editor with a title resource and the whole LiveEditVO as its serialized
        // argument.
        toOpenActivity("APP.ROUTE.HTML.EDIT.ACTIVITY", Bundle().apply {
            int(R.string.video_live_edit_content_title)
            serializable(data)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContentEditEvent(event: ContentEditEvent) {
        if (event.reset.not()) return toEditLiveContentData(event.data)
        LiveDataCenter.reset(context, event.data, ApprovalResetENUM.EDIT_CONTENT)
    }
    // onContentEditEvent end

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetEvent(event: StatusResetEvent) {
        if (event.success.not()) return
        // Each branch redraws the matching row, then shows a dialog after delay(200). The dialog
        // call may give null, and then nothing is shown. Values not listed fall through to the
        // empty else.
        when (event.next) {
            ApprovalResetENUM.FROM_LIST -> {
                val s = list.firstOrNull { it.id == event.liveId } ?: return
                toUpdateItem(list.indexOf(s))
                // A suspended live gets only the redraw; no dialog offers to edit its content.
                if (s.status == LiveSTATUS.suspended) return
                delay(200) {
                    dialog {
                        setTitle(R.string.k_alert_title)
                        setMessage(
                            context?.getString(R.string.video_live_status_reset_success_tip, s.title)
                        )
                        setNegativeButton(R.string.k_alert_negative_text)
                        // The editor opens after a further delay(200) once the dialog button is
                        // pressed.
                        setPositiveButton(R.string.video_live_edit_btn) { _, _, _ ->
                            delay(200) {
                                toEditLiveContentData(s)
                            }
                        }
                    }?.show()
                }
            }
            ApprovalResetENUM.EDIT_BASIC -> {
                val b = list.firstOrNull { it.id == event.liveId } ?: return
                toUpdateItem(list.indexOf(b))
                delay(200) {
                    dialog {
                        setTitle(R.string.k_alert_title)
                        setMessage(
                            context?.getString(R.string.video_live_status_reset_success_tip, b.title)
                        )
                        setNegativeButton(R.string.k_alert_negative_text)
                        setPositiveButton(R.string.video_live_edit_btn) { _, _, _ ->
                            delay(200) {
                                toEditLiveBasicData(b)
                            }
                        }
                    }?.show()
                }
            }
            // This branch follows a reset started by onContentEditEvent with EDIT_CONTENT and
            // offers to reopen the content editor.
            ApprovalResetENUM.EDIT_CONTENT -> {
                val c = list.firstOrNull { it.id == event.liveId } ?: return
                toUpdateItem(list.indexOf(c))
                delay(200) {
                    dialog {
                        setTitle(R.string.k_alert_title)
                        setMessage(
                            context?.getString(R.string.video_live_status_reset_success_tip, c.title)
                        )
                        setNegativeButton(R.string.k_alert_negative_text)
                        setPositiveButton(R.string.video_live_edit_btn) { _, _, _ ->
                            delay(200) {
                                toEditLiveContentData(c)
                            }
                        }
                    }?.show()
                }
            }
            // A reset from the detail screen offers three choices: the neutral button cancels, the
            // negative button opens the basic-info editor and the positive button opens the
            // content editor.
            ApprovalResetENUM.FROM_DETAIL -> {
                val d = list.firstOrNull { it.id == event.liveId } ?: return
                toUpdateItem(list.indexOf(d))
                delay(200) {
                    dialog {
                        setTitle(R.string.k_alert_title)
                        setMessage(R.string.video_live_approval_reset_success)
                        setNeutralButton(R.string.cancel)
                        setNegativeButton(R.string.video_live_basic_info_edit_text) { _, _, _ ->
                            delay(200) {
                                toEditLiveBasicData(d)
                            }
                        }
                        setPositiveButton(R.string.video_live_edit_content_text) { _, _, _ ->
                            delay(200) {
                                toEditLiveContentData(d)
                            }
                        }
                    }?.show()
                }
            }
            else -> {
            }
        }
    }

    // 送审 成功 修改 状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApprovalEvent(event: ApprovalEvent) {
        // Only ApprovalEvent payloads that are LiveEditVO are handled; any other payload type is
        // ignored.
        val d = (event.data as? LiveEditVO) ?: return
        val index = list.indexOfFirst { it.id == d.id }
        toUpdateItem(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUndoSuccessEvent(event: UndoSuccessEvent) {
        val index = list.indexOfFirst { it.id == event.data.id }
        toUpdateItem(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBasicEditedEvent(event: BasicEditedEvent) {
        val data = event.data ?: return
        val index = list.indexOfFirst { it.id == data.id }
        // Replaces the row's data with the edited object instead of only redrawing the old one.
        toChangeItem(index, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveCreatedEvent(event: LiveCreatedEvent) {
        val data = event.data ?: return
        // New lives are inserted at position 0, the top of the list, with the flag set to true.
        toAddItem(data, 0, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopSuccessEvent(event: StopSuccessEvent) {
        val index = list.indexOfFirst { it.id == event.data.id }
        toUpdateItem(index)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here ties every subscription to the view's lifetime, so no handler runs
        // against views that have been destroyed.
        EventBus.getDefault().unregister(this)
    }

    inner class InnerAdapter : KRecyclerAdapter<LiveEditVO>() {
        override fun getItemViewLayoutResId(viewType: Int): Int =
            R.layout.video_live_personal_list_item

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<LiveEditVO> =
            InnerHolder(itemView)
    }

    inner class InnerHolder(itemView: View) : KRecyclerHolder<LiveEditVO>(itemView) {
        /**
         * Child views are looked up once per holder and reused each time the holder is bound to
         * another row.
         */
        private val mCoverImage: ImageView = itemView.findViewById(R.id.cover_image)
        private val mTitleText: TextView = itemView.findViewById(R.id.title_text)
        private val mDescText: TextView = itemView.findViewById(R.id.desc_text)
        private val mStatusText: TextView = itemView.findViewById(R.id.status_text)
        private val mActionView: LiveEditActionView = itemView.findViewById(R.id.action_view)

        init {
            // Gives the row the theme's selectable background, so touches get visual feedback.
            itemView.background = itemView.getSelectableItemBackground()
        }

        override fun update(position: Int, bean: LiveEditVO) {
            super.update(position, bean)
            // The cover URL may be null, and the 16:9 placeholder covers that case as well as
            // loading.
            mCoverImage.load(
                bean.coverVO?.previewURL,
                R.drawable.image_placeholder_16_9,
                dip(5)
            )
            mTitleText.text = bean.title
            // The description combines time and getDesc() in a string resource and is rendered as
            // HTML.
            mDescText.htmlText(context.getString(R.string.personal_video_live_desc, bean.time, bean.getDesc()))
            mStatusText.setText(bean.status.text)
            // setup decides, from the bean, whether the row gets a click listener. Clearing it in
            // the other case matters because holders are recycled and would otherwise keep the
            // listener from an earlier row.
            if (mActionView.setup(bean)) {
                itemView.setOnClickListener {
                    // The click listener only logs the position and bean; it does not navigate.
                    LogUtil.e("LiveListFragment::InnerHolder => 点击 itemView, update(position: $position, bean: $bean) ")
                }
            } else {
                itemView.setOnClickListener(null)
            }
        }
    }
}
