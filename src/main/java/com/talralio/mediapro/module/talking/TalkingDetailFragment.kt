/*
 * Shows one talking item with its comment list in a refreshable recycler, loading comments ten per
 * page through the "COMMENT.LIST" loader. The list is built as the detail item, a subtitle cell,
 * then comments or a single placeholder cell (loading, empty or failed). EventBus events for added
 * comments, deleted replies and deleted items edit that list in place while the view exists, since
 * registration happens in onCreateView and unregistration in onDestroyView. The comment input view
 * is visible only while at least one COMMENT cell is in the list, rechecked after every list
 * change, add and remove.
 */
package com.talralio.mediapro.module.talking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.incomplete
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingDetailViewCellENUM
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailData
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailViewCellData
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.isCellData
import com.talralio.mediapro.module.talking.interfaces.isExtraBut
import com.talralio.mediapro.module.talking.recycler.TalkingDetailAdapter
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TalkingDetailFragment : CRefreshRecyclerFragment<ITalkingDetailViewCellData>() {

    override fun getContentViewResId(): Int =
        R.layout.talking_detail_fragment

    override fun getRecyclerOverScrollMode(): Int =
        View.OVER_SCROLL_NEVER

    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    private lateinit var mLoadingView: PageLoadingView

    private lateinit var mEmptyView: EmptyView

    private lateinit var mDetailView: View

    private lateinit var mCommentClickView: View

    /**
     * Paging state shared by refresh and load-more; each successful response feeds its page into
     * setup, and hasNext tells the refresh layout whether more can load.
     */
    private val mPageData = CLoader.Page(pageSize = 10)

    /**
     * Placeholder cells carry only a cell type; because these instances are reused, the event
     * handlers can find and remove the EMPTY cell by its type.
     */
    private val mEmptyData = object : ITalkingDetailViewCellData {
        override val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM
            get() = TalkingDetailViewCellENUM.EMPTY
    }

    private val mLoadingData = object : ITalkingDetailViewCellData {
        override val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM
            get() = TalkingDetailViewCellENUM.LOADING
    }

    private val mFailedData = object : ITalkingDetailViewCellData {
        override val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM
            get() = TalkingDetailViewCellENUM.FAILED
    }

    private val mSubtitleData = object : ITalkingDetailViewCellData {
        override val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM
            get() = TalkingDetailViewCellENUM.SUBTITLE
    }

    /**
     * Read from params on every access rather than cached; iTalkingDetailData inside it may be
     * null.
     */
    private val iTalkingDetailData: ITalkingDetailData
        get() = params.serializable()

    private val mTalkingID: Long
        get() {
            return iTalkingDetailData.iTalkingDetailID
        }

    /**
     * The adapter receives the possibly null detail data.
     */
    override fun toGenerateAdapter(): KRecyclerAdapter<ITalkingDetailViewCellData> {
        return TalkingDetailAdapter(iTalkingDetailData.iTalkingDetailData)
    }

    /**
     * Registering here pairs with the unregister in onDestroyView, so a re-created view registers
     * again after the earlier view unregistered.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each lookup throws Error if the fragment has no view; the detail layout starts fully
     * transparent and is faded in only after a request completes or fails.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        mEmptyView.hide(0L) {}
        mDetailView = (view ?: throw Error()).findViewById(R.id.detail_layout)
        mDetailView.alpha = 0f
        val commentText = (view ?: throw Error()).findViewById<View>(R.id.comment_text)
        commentText.setOnClickListener {
            // The comment input is anchored to the fragment's root view
            iTalkingDetailData.iTalkingDetailData?.iCommentAbleSubmit(view) {}
        }
        mCommentClickView = commentText
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.back, KToolbar.Location.Left)


        // Without detail data no request is made; the empty view shows its incomplete state and
        // its callback finishes the activity.
        val iTalkingDetailData = iTalkingDetailData.iTalkingDetailData ?: run {
            mEmptyView.incomplete {
                this.activity?.finish()
            }
            return
        }

        mCommentClickView.visibility = View.GONE
        // The initial list ends in the loading cell, which a failed first request turns into the
        // failed cell.
        toChangeList(ArrayList<ITalkingDetailViewCellData>().apply {
            this += iTalkingDetailData
            this += mSubtitleData
            this += mLoadingData
        })

        toRequestCommentData(RefreshENUM.REFRESH)
    }

    /**
     * Fades the detail out and shows the loading view, and requests only from the callback of
     * show.
     */
    override fun toRefreshContent() {
        super.toRefreshContent()
        mDetailView.alphaTo(300L, 0f) {}
        mLoadingView.setMessage(R.string.refresh_ing)
        mLoadingView.show {
            toRequestCommentData(RefreshENUM.REFRESH)
        }
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        toRequestCommentData(RefreshENUM.LOAD_MORE)
    }

    /**
     * Load-more uses the last item's commentTime as cursor only when that item is a CommentVO; if
     * the list ends in a placeholder cell, or on refresh, the cursor is null.
     */
    private fun toRequestCommentData(type: RefreshENUM) {
        val time = if (type == RefreshENUM.LOAD_MORE) {
            (list.lastOrNull() as? CommentVO)?.commentTime
        } else {
            null
        }

        loader("COMMENT.LIST") { helper ->
            helper.params {
                // Parameters are added in this order: talking ID, the nullable cursor time, the
                // module type value, "desc", and the page.
                long_(mTalkingID)
                longI(time)
                string(ModuleTypeENUM.moments.value)
                stringI("desc")
                page(mPageData)
            }.failed { _, _ ->
                toStopRefreshOrLoadMore(false, mPageData.hasNext)
                mLoadingView.hide {  }
                mDetailView.alphaTo(300L, 1f) {}

                // Comments already listed get a toast; otherwise the trailing cell turns into the failed cell
                val lastItem = list.lastOrNull() ?: return@failed
                if (lastItem.isCellData(TalkingDetailViewCellENUM.COMMENT)) {
                    toast(R.string.comment_load_failed_toast)
                } else if (lastItem.isExtraBut(TalkingDetailViewCellENUM.FAILED)) {
                    // When the last item is not a comment and isExtraBut(FAILED) holds for it, its
                    // slot is swapped for the failed cell.
                    toChangeItem(list.indexOf(lastItem), mFailedData)
                }
            }.completion {
                val vo: CommentListVO = it.bean()
                // Page state is updated before stopping the refresh so the load-more flag uses the
                // new hasNext.
                mPageData.setup(vo.page)

                toStopRefreshOrLoadMore(true, mPageData.hasNext)

                // A refresh replaces the whole list, putting the empty cell after the subtitle
                // when no comments came back; it throws Error if the detail data is null.
                if (type == RefreshENUM.REFRESH) {
                    toChangeList(ArrayList<ITalkingDetailViewCellData>().apply {
                        this += (iTalkingDetailData.iTalkingDetailData ?: throw Error())
                        this += mSubtitleData
                        if (vo.list.isEmpty()) {
                            this += mEmptyData
                        } else {
                            this.addAll(vo.list)
                        }
                    })
                } else {
                    // Load-more appends the new page after the existing items.
                    toChangeList(vo.list, RefreshENUM.LOAD_MORE, false)
                }

                mLoadingView.hide {}
                mDetailView.alphaTo(300L, 1f) {}
            }.request()
        }
    }

    /**
     * After a full list change, the comment input is shown only if some cell is a COMMENT.
     */
    override fun toChangeList(list: List<ITalkingDetailViewCellData>?, update: Boolean) {
        super.toChangeList(list, update)
        if (this.list.firstOrNull { it.iTalkingDetailViewCellENUM == TalkingDetailViewCellENUM.COMMENT } != null) {
            mCommentClickView.visibility = View.VISIBLE
        } else {
            mCommentClickView.visibility = View.GONE
        }
    }

    /**
     * Same visibility rule, applied after a single insert.
     */
    override fun toAddItem(item: ITalkingDetailViewCellData, position: Int, move: Boolean) {
        super.toAddItem(item, position, move)
        if (list.firstOrNull { it.iTalkingDetailViewCellENUM == TalkingDetailViewCellENUM.COMMENT } != null) {
            mCommentClickView.visibility = View.VISIBLE
        } else {
            mCommentClickView.visibility = View.GONE
        }
    }

    /**
     * Same visibility rule, applied after a single removal.
     */
    override fun toRemoveItem(position: Int) {
        super.toRemoveItem(position)
        if (list.firstOrNull { it.iTalkingDetailViewCellENUM == TalkingDetailViewCellENUM.COMMENT } != null) {
            mCommentClickView.visibility = View.VISIBLE
        } else {
            mCommentClickView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Acts only on comments whose module type and ID match this detail. A reply (nonzero parent
     * root ID) is attached as a child to the first CommentVO whose iTalkingVoID equals that root,
     * then an update event is posted and the list scrolls to it. A top-level comment is inserted
     * right after the subtitle, for example [detail, subtitle, empty] gets the comment at 2,
     * giving [detail, subtitle, comment, empty], and the empty cell is then removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {
        val iTalkingDetailData = iTalkingDetailData.iTalkingDetailData ?: return
        if (iTalkingDetailData.iCommentAbleModuleTypeENUM != event.comment.iCommentAbleModuleTypeENUM) return
        if (iTalkingDetailData.iCommentAbleID != event.comment.iCommentAbleID) return
        if (event.comment.iCommentAbleParentRootID != 0L) {
            var index = -1
            for ((i, v) in list.withIndex()) {
                if (v !is CommentVO) continue
                if (event.comment.iCommentAbleParentRootID != v.iTalkingVoID) continue
                index = i
                break
            }

            if (index < 0) return

            val vo = list[index] as? ITalkingVO ?: return

            vo.iCommentAbleAddChild(event.comment)

            EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))

            sRecyclerView.scrollToPosition(index)
        } else {
            var index = -1
            for ((i, v) in list.withIndex()) {
                if (v.iTalkingDetailViewCellENUM == TalkingDetailViewCellENUM.SUBTITLE) {
                    index = i
                    break
                }
            }

            // If no subtitle cell exists, index stays -1 and the comment goes to position 0.
            toAddItem(event.comment, index + 1, true)

            val rmv = list.lastOrNull {
                it.iTalkingDetailViewCellENUM == TalkingDetailViewCellENUM.EMPTY
            } ?: return
            toRemoveItem(rmv)
        }
    }

    /**
     * Only replies are handled here: the matching root item removes the child, and an update event
     * is posted only when iCommentAbleDelChild reports a removal; events with parent root ID 0 do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {
        LogUtil.e("TalkingDetailFragment onCommentDeletedEvent event: $event")
        val iTalkingDetailData = iTalkingDetailData.iTalkingDetailData ?: return
        if (iTalkingDetailData.iCommentAbleModuleTypeENUM != event.comment.iCommentAbleModuleTypeENUM) return
        if (iTalkingDetailData.iCommentAbleID != event.comment.iCommentAbleID) return

        if (event.comment.iCommentAbleParentRootID != 0L) {
            val index = list.indexOfFirst {
                it is IDetailCommentItemVO && event.comment.iCommentAbleParentRootID == it.iTalkingVoID
            }
            if (index < 0) return

            val vo = list[index] as? ITalkingVO ?: return

            if (vo.iCommentAbleDelChild(event.comment)) {
                EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
            }
        }
    }

    /**
     * Removes the last cell whose ID matches the deleted item, after checking its type and root
     * against this detail. If the list then ends with the subtitle, e.g. [detail, subtitle, c1]
     * becoming [detail, subtitle], the empty cell is appended so the list is not left without a
     * placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        val iTalkingDetailData = iTalkingDetailData.iTalkingDetailData ?: return
        val target = (event.target as? IDetailCommentItemVO) ?: return
        if (target.iTalkingVoType != iTalkingDetailData.iCommentAbleModuleTypeENUM) return
        if (target.iTalkingVoRootID != iTalkingDetailData.iCommentAbleID) return
        val index = list.indexOfLast { it is IDetailCommentItemVO && it.iTalkingVoID == target.iTalkingVoID }
        if (index < 0) return
        toRemoveItem(index)

        val item = list.lastOrNull() ?: return
        if (!item.isCellData(TalkingDetailViewCellENUM.SUBTITLE)) return
        toAddItem(mEmptyData)
    }
}
