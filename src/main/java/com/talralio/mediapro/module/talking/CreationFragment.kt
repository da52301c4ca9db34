/*
 * Shows a paged list of creation-type moments, asking the "MOMENT.LIST_1" loader for the newest
 * page on first display and on refresh, and for older items keyed by the last item's updateTime on
 * load-more. Each successful reply updates mPage and goes through toChangeList, while the loading
 * and empty views are switched by whether the list is empty. While its view exists the fragment is
 * registered on EventBus, so comment-added, comment-deleted and item-deleted events change the
 * shown items in place. Back presses close an open video view or comment dialog before leaving.
 */
package com.talralio.mediapro.module.talking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.jzvd.JzvdStd

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.video.VideoView
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.comment.weight.CommentListDialogView
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.data.TalkingListData
import com.talralio.mediapro.module.talking.data.TalkingStatisticsLocalData
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingStatisticsUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.talralio.mediapro.module.talking.recycler.TalkingAdapter
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanI
import com.alribex.library.anko.dip
import com.alribex.library.anko.long_
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 创作圈 */
class CreationFragment: CRefreshRecyclerFragment<ITalkingViewData>() {

    private var mAdapter: TalkingAdapter?   = null
    private lateinit var mEmptyView: EmptyView
    private lateinit var mLoadingView: PageLoadingView
    /**
     * Paging state from the last successful reply; on failure or when no cursor exists, its
     * earlier hasNext is reused to decide whether load-more stays enabled.
     */
    private val mPage: CLoader.Page = CLoader.Page()

    override fun getCanLoadMore(): Boolean = true
    override fun getContentViewResId(): Int = R.layout.personal_creation_fragment_layout
    override fun getRecyclerItemDecorationGap(): Int = dip(1)

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Throws if the fragment has no root view yet, so both lookups need onParseView to run
        // after the view is created.
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view) // 页面Loading View
        mEmptyView   = (view ?: throw Error()).findViewById(R.id.empty_view)   // Empty View
        // Starts hidden; it is shown only after a request ends with the list still empty.
        mEmptyView.hide { }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setTitle(R.string.personal_circle_title)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        sRefreshLayout?.setDisableContentWhenRefresh(true)
        sRefreshLayout?.setDisableContentWhenLoading(true)
        // A null time asks for the first page; later pages pass an updateTime.
        toRequestListNetwork(null, RefreshENUM.REFRESH)

        // The return below leaves the whole method, so when no statistics are stored for this user
        // nothing is written and no update event is posted.
        UserVO.localVO?.apply {
            val sLocalData: TalkingStatisticsLocalData = TalkingStatisticsLocalData.read(id) ?: return
            sLocalData.used = true
            sLocalData.write()

            EventBus.getDefault().post(TalkingStatisticsUpdateEvent())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so the handlers below only touch the
        // list while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops every video player when the fragment is destroyed.
        JzvdStd.releaseAllVideos()
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<ITalkingViewData> {
        return TalkingAdapter(MomentTypeENUM.CREATION).apply { mAdapter = this }
    }

    /**
     * Returning false consumes the back press; the video view is checked first, then the comment
     * dialog, and only then the default handling.
     */
    override fun judgeBackPressedNeedBack(): Boolean {
        if (VideoView.isShowing()) {
            VideoView.detach()
            return false
        }

        if (CommentListDialogView.dismiss()) {
            return false
        }

        return super.judgeBackPressedNeedBack()
    }

    private fun toRequestListNetwork(sTime: Long?, type: RefreshENUM) {
        // The full-page loader appears only for an empty list; otherwise the refresh layout's own
        // indicator is the only feedback.
        if (isEmptyList()) {
            mLoadingView.show { }
        }

        loader("MOMENT.LIST_1") {
            params {
                bean(MomentTypeENUM.CREATION)
                beanI(type)
                long_(sTime)
            }
            // Failure hides the loader and, if nothing is shown yet, offers a retry that repeats
            // the same time and type; the refresh or load-more then stops with the earlier
            // hasNext.
            failed { _, _ ->
                mLoadingView.hide { }
                if (isEmptyList()) {
                    mEmptyView.show(R.string.personal_creation_request_failed, null) {
                        toRequestListNetwork(sTime, type)
                    }
                }
                toStopRefreshOrLoadMore(false, mPage.hasNext)
            }
            completion { result ->
                val sData: TalkingListData = (result as MutableMap<String, Any>).bean() as TalkingListData
                mPage.setup(sData.page)
                toChangeList(sData.list, type)
                toStopRefreshOrLoadMore( true, mPage.hasNext)
                mLoadingView.hide { }

                // A successful but empty reply shows the empty message, again with a retry of the
                // same request.
                if (isEmptyList()) {
                    mEmptyView.show(R.string.personal_creation_empty, null) {
                        toRequestListNetwork(sTime, type)
                    }
                }
            }
            request()
        }
    }

    // 刷新
    override fun toRefreshContent() {
        super.toRefreshContent()

        toRequestListNetwork(null, RefreshENUM.REFRESH)
    }

    // 加载更多
    override fun toLoadMoreContent() {
        super.toLoadMoreContent()

        // The cursor is the updateTime of the last real TalkingData row, skipping rows such as the
        // EMPTY placeholder; with none found, no request is made and load-more just stops.
        val sTalkingVO = list.lastOrNull { it is TalkingData } as TalkingData?
        sTalkingVO?.apply {
            toRequestListNetwork(updateTime, RefreshENUM.LOAD_MORE)
        } ?: toStopRefreshOrLoadMore(true, mPage.hasNext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {
        val sComment: CommentVO = event.comment
        // Only comments on moments are handled; the owning item is found by matching its id to
        // iTalkingVoRootID, and a comment with no shown owner is ignored.
        if (ModuleTypeENUM.moments != sComment.iTalkingVoType) {
            return
        }

        val sTalkingVO: TalkingData = list.firstOrNull {
            it is TalkingData && it.id == sComment.iTalkingVoRootID
        } as TalkingData? ?: return

        sTalkingVO.iCommentAbleAddChild(sComment)
        EventBus.getDefault().post(TalkingCommentUpdateEvent(sTalkingVO))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {
        val sComment: CommentVO = event.comment
        if (ModuleTypeENUM.moments != sComment.iTalkingVoType) {
            return
        }

        val sTalkingVO: TalkingData = list.firstOrNull {
            it is TalkingData && it.id == sComment.iTalkingVoRootID
        } as TalkingData? ?: return

        // An update is posted only when iCommentAbleDelChild reports a change.
        if (sTalkingVO.iCommentAbleDelChild(sComment)) {
            EventBus.getDefault().post(TalkingCommentUpdateEvent(sTalkingVO))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        // 删除动态
        val sTalkingVO: ITalkingVO = event.target as? ITalkingVO ?: return

        if (sTalkingVO.iTalkingVoType != ModuleTypeENUM.moments) {
            return
        }

        // Matched by iTalkingVoID; an item not in the list leaves it unchanged.
        val sIndex: Int = list.indexOfFirst {
            it is ITalkingVO && it.iTalkingVoID == sTalkingVO.iTalkingVoID
        }

        if (sIndex < 0) {
            return
        }

        toRemoveItem(sIndex)

        // After the last item is removed, an EMPTY view-type row is added so the list renders an
        // empty state instead of nothing.
        if (list.isEmpty()) {
            toAddItem(object: ITalkingViewData {
                override val iTalkingViewTYPE: TalkingViewTypeENUM
                    get() = TalkingViewTypeENUM.EMPTY
                override val iTalkingViewItemID: Long
                    get() = TalkingViewTypeENUM.EMPTY.id
            })
        }
    }

}
