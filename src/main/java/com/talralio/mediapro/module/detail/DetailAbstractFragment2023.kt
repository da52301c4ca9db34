/*
 * An abstract detail screen that stacks an optional title block, video player, HTML body and paged
 * comment list in one scrolling container, with a comment nav bar below. Subclasses call the
 * protected toInitialize methods once their data is loaded, and each one shows its section or
 * hides it when given null. onParseView must run first, because those methods use its lateinit
 * views. While registered on EventBus, the fragment patches the comment list in place for added,
 * deleted and talking-item-deleted events that match the current ICommentAble by module type and
 * ID. Video lifecycle and back presses go to KSYVideoView2023 with the stored iVideoData.
 */
package com.talralio.mediapro.module.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.video.toInitializeToolbarView
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.adapter.CommentAdapter
import com.talralio.mediapro.module.comment.data.CommentListEmptyVO
import com.talralio.mediapro.module.comment.events.CommentNavMessageClickEvent
import com.talralio.mediapro.module.comment.events.CommentTriggerEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.ICommentListData
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.comment.weight.CommentNav
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailTitleVO
import com.talralio.mediapro.module.detail.widget.DetailTitleView
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAnyII
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.view.KSYVideoView2023
import com.alribex.library.widget.KToolbar
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handlers share iCommentAble, iVideoData, iDetailTitleVO and the cached empty row, all filled by
 * the toInitialize calls.
 */
abstract class DetailAbstractFragment2023 : CFragment() {

    /**
     * Built on first access, so the display type it gets is whatever
     * mDisplayTypeENUM yields at that moment, not a later value.
     */
    private val mCommentAdapter by lazy { CommentAdapter(mDisplayTypeENUM) }

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mScrollLayout: ConsecutiveScrollerLayout
    private lateinit var mTitleLayout: View
    private lateinit var mTitleView: DetailTitleView
    private lateinit var mVideoLayout: FrameLayout
    private lateinit var mWebView: WebView
    private lateinit var mCommentLayout: View
    private lateinit var mCommentRecyclerView: RecyclerView
    private lateinit var mCommentNav: CommentNav

    /**
     * Read from params on every access rather than cached; if no value was passed it falls back to
     * PRODUCT, which is the only type that accepts new comments.
     */
    private val mDisplayTypeENUM: DetailDisplayTypeENUM
        get() {
            return params.serializableAnyII() as DetailDisplayTypeENUM? ?: DetailDisplayTypeENUM.PRODUCT
        }

    override fun getContentViewResId() = R.layout.detail_fragment_2023

    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Paired with the unregister in onDestroyView, so subscriptions last as long as the view.
        EventBus.getDefault().register(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Each lookup throws Error if the fragment has no view. Refresh stays off for good, and
        // load more stays off until comment data arrives.
        mRefreshLayout = (view ?: throw Error()).findViewById(R.id.refresh_layout)
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(false)

        mScrollLayout = (view ?: throw Error()).findViewById(R.id.scroller_layout)

        mTitleLayout = (view ?: throw Error()).findViewById(R.id.title_layout)
        mTitleView = (view ?: throw Error()).findViewById(R.id.title_view)
        // Every section starts GONE and only its toInitialize call shows it, so a section the
        // subclass never initializes stays hidden.
        mTitleView.visibility = View.GONE

        mVideoLayout = (view ?: throw Error()).findViewById(R.id.video_layout)
        mVideoLayout.visibility = View.GONE

        mWebView = (view ?: throw Error()).findViewById(R.id.web_view)
        mWebView.initialize()
        mWebView.visibility = View.GONE

        mCommentLayout = (view ?: throw Error()).findViewById(R.id.comment_layout)
        mCommentLayout.visibility = View.GONE
        // This is the first access to mCommentAdapter, so the adapter is built with the display
        // type as it stands here.
        mCommentRecyclerView = (view ?: throw Error()).findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            adapter = mCommentAdapter
        }

        mCommentNav = (view ?: throw Error()).findViewById(R.id.comment_nav)
        mCommentNav.visibility = View.GONE

        (view ?: throw Error()).findViewById<View>(R.id.fit_view).toFitSystemWindow()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitleTextColor(Color.BLACK)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setBackgroundResource(R.drawable.base_background_bottom_line_gray_1dp)
        toolbar?.setNavigationIconColor(Color.BLACK)
        // The toolbar starts with the back string as its title; the scroll listener in
        // toInitializeTitleData swaps it for the item title.
        toolbar?.setTitle(R.string.back, KToolbar.Location.Left)
    }

    /**
     * Stores the title so it can be passed to the comment list screen. On null it hides the layout
     * and returns without clearing any scroll listener set by an earlier call.
     */
    protected fun toInitializeTitleData(iDetailTitleVO: IDetailTitleVO?) {

        this.iDetailTitleVO = iDetailTitleVO

        if (iDetailTitleVO == null) {
            mTitleLayout.visibility = View.GONE
            return
        }

        mTitleLayout.visibility = View.VISIBLE

        mTitleView.setup(iDetailTitleVO)


        // Each call replaces the listener. If the title view is 240px tall, scrollY 239 shows the
        // back string and 240 shows the item title.
        mScrollLayout.setOnVerticalScrollChangeListener { scrollView, scrollY, oldScrollY, scrollState ->

            if (scrollY >= mTitleView.height) {
                toolbar?.setTitle(iDetailTitleVO.getIDetailTitleSTR(), KToolbar.Location.Left)
            } else {
                toolbar?.setTitle(R.string.back, KToolbar.Location.Left)
            }
        }
    }

    private var iVideoData: IKSYVideoData? = null

    /**
     * The value is stored even when null, so the lifecycle forwards below then pass null. The
     * player is attached only when both the data and its URL are non-null.
     */
    protected fun toInitializeVideoData(iVideoData: IKSYVideoData?) {

        this.iVideoData = iVideoData

        if (iVideoData == null || iVideoData.iKSYVideoURL == null) {
            mVideoLayout.visibility = View.GONE
            return
        }

        mVideoLayout.visibility = View.VISIBLE
        KSYVideoView2023.attach(mVideoLayout, iVideoData).toInitializeToolbarView(iVideoData)
    }

    protected fun toInitializeHtmlData(htmlStr: String?) {

        // Logs the whole HTML string at error level on every call.
        LogUtil.e("DetailAbstractFragmentII toUpdateHtmlData(htmlStr: $htmlStr)")

        if (htmlStr == null) {
            mWebView.visibility = View.GONE
            return
        }

        mWebView.visibility = View.VISIBLE
        mWebView.load(htmlStr)
    }

    private var mEmptyData: ICommentListViewCellData? = null

    private var iCommentAble: ICommentAble? = null

    /**
     * Creates one CommentListEmptyVO on first use and caches it, so the instance added as a
     * placeholder is the same one later removed by toRemoveItem(item). Throws Error if comment
     * data has not set iCommentAble yet. The cache is not rebuilt if iCommentAble changes later.
     */
    private fun toGenerateEmptyCommentData(): ICommentListViewCellData {

        val iCommentAble = iCommentAble ?: throw Error()
        var mEmptyData = mEmptyData
        if (mEmptyData == null) {
            mEmptyData = CommentListEmptyVO(iCommentAble)
        }
        this.mEmptyData = mEmptyData
        return this.mEmptyData ?: throw Error()
    }

    /**
     * Page 1 replaces the adapter list and later pages append to it. For example, a first page
     * with no comments gives [empty row] with load more off, and a later page of 5 comments
     * appends those 5.
     */
    protected fun toInitializeCommentData(iCommentListData: ICommentListData) {

        mCommentLayout.visibility = View.VISIBLE
        mRefreshLayout.setEnableLoadMore(true)
        // Load more is turned on first, then the page's own no-more-data flag is applied on top of
        // it.
        mRefreshLayout.setNoMoreData(iCommentListData.iCommentListPage.getNoMoreData())

        // This must be set before toGenerateEmptyCommentData is called below, since that method
        // throws without it.
        iCommentAble = iCommentListData.iCommentAble

        if (iCommentListData.iCommentListPage.pageIndex == 1) {

            val list = ArrayList<ICommentListViewCellData>()
            list.addAll(iCommentListData.iCommentList)

            if (list.isEmpty()) {
                list.add(toGenerateEmptyCommentData())
                mRefreshLayout.setEnableLoadMore(false)
            } else {
                mRefreshLayout.setEnableLoadMore(true)
            }

            mCommentAdapter.toChangeList(list)

        } else {
            mCommentAdapter.toAddList(iCommentListData.iCommentList, true)
        }

    }

    protected fun toInitializeCommentNav(iCommentAble: ICommentAble?, iCollectionAble: ICollectionAble?, iShareAble: IShareAble?) {

        // The display type is set before setup.
        mCommentNav.setDisplayType(displayTypeENUM = mDisplayTypeENUM)
        mCommentNav.setup(iCommentAble, iCollectionAble, iShareAble)
    }

    private var iDetailTitleVO: IDetailTitleVO? = null

    /**
     * When the screen has no video, null is forwarded here and in the other player hooks.
     */
    override fun onPause() {
        super.onPause()
        KSYVideoView2023.onPause(iVideoData)
    }

    override fun onResume() {
        super.onResume()
        KSYVideoView2023.onResume(iVideoData)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KSYVideoView2023.onDestroy(iVideoData)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both back hooks return the player's answer, for example whether it consumed the press to
     * leave full screen.
     */
    override fun onBackPressedNeedBack(): Boolean {
        return KSYVideoView2023.onBackPressed(iVideoData)
    }

    override fun judgeBackPressedNeedBack(): Boolean {
        return KSYVideoView2023.onBackPressed(iVideoData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentNavMessageClickEvent(event: CommentNavMessageClickEvent) {

        // Opens the comment list route with the current commentable and title as serializable
        // extras; fields that were never set are passed as null.
        toOpenActivity("APP.ROUTE.COMMENT.LIST.ACTIVITY") {
            this.serializable(iCommentAble as Serializable?)
            this.serializableI(iDetailTitleVO as Serializable?)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentTriggerEvent(event: CommentTriggerEvent) {

        // Events that arrive before comment data has loaded are ignored.
        val iCommentAble = iCommentAble ?: return

        if (iCommentAble.iCommentAbleModuleTypeENUM != event.type) {
            return
        }
        if (iCommentAble.iCommentAbleID != event.id) {
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {

        // This check runs before the commentable is matched, so in non-PRODUCT modes any
        // added-comment event shows the toast, even one meant for another item.
        if (mDisplayTypeENUM != DetailDisplayTypeENUM.PRODUCT) {
            toast(R.string.preview_toast_canot_do)
            return
        }

        val iCommentAble = iCommentAble ?: return

        if (iCommentAble.iCommentAbleModuleTypeENUM != event.comment.iCommentAbleModuleTypeENUM) {
            return
        }

        if (iCommentAble.iCommentAbleID != event.comment.iCommentAbleID) {
            return
        }

        // A non-zero parent root ID marks a reply, which is attached to its top-level row, matched
        // by iTalkingVoID. Zero marks a new top-level comment.
        if (event.comment.iCommentAbleParentRootID != 0L) {

            val list = mCommentAdapter.toGetList()

            var index = -1
            for ((i, v) in list.withIndex()) {
                if (v is IDetailCommentItemVO && event.comment.iCommentAbleParentRootID == v.iTalkingVoID) {
                    index = i
                    break
                }
            }

            if (index < 0) {
                return
            }

            // The matched row must also be an ITalkingVO, or the event is dropped.
            val iTalkingVO = list[index] as? ITalkingVO ?: return

            iTalkingVO.iCommentAbleAddChild(event.comment)

            // The list is not re-bound here; views that hold this item refresh through
            // TalkingCommentUpdateEvent.
            EventBus.getDefault().post(TalkingCommentUpdateEvent(iTalkingVO))
            mCommentRecyclerView.scrollToPosition(index)

        } else {

            // Removes the cached placeholder in case the list was empty, then puts the new comment
            // on top and scrolls to it.
            mCommentAdapter.toRemoveItem(toGenerateEmptyCommentData())

            mCommentAdapter.toAddItem(event.comment, 0)

            mCommentRecyclerView.scrollToPosition(0)
            // Scrolls the outer container to the comment area so the new row is in view.
            mScrollLayout.scrollToChild(mRefreshLayout)
            mRefreshLayout.setEnableLoadMore(true)
        }

    }


    /**
     * Only replies are handled here. A top-level row leaves the list through
     * onTalkingVoDeletedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {

        val iCommentAble = iCommentAble ?: return
        val comment = event.comment

        if (iCommentAble.iCommentAbleModuleTypeENUM != comment.iCommentAbleModuleTypeENUM) {
            return
        }

        if (iCommentAble.iCommentAbleID != comment.iCommentAbleID) {
            return
        }

        //如果要删除的评论是回复的评论
        if (comment.iCommentAbleParentRootID != 0L) {

            val list = mCommentAdapter.toGetList()

            var index = -1
            for ((i, v) in list.withIndex()) {
                if (v is IDetailCommentItemVO && comment.iCommentAbleParentRootID == v.iTalkingVoID) {
                    index = i
                    break
                }
            }

            if (index < 0) {
                return
            }

            val iTalkingVO = list[index] as? ITalkingVO ?: return

            // The update event is posted only when the child was actually removed.
            if (iTalkingVO.iCommentAbleDelChild(comment)) {
                EventBus.getDefault().post(TalkingCommentUpdateEvent(iTalkingVO))
            }

        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {

        val iCommentAble = iCommentAble ?: return
        val target = event.target as? IDetailCommentItemVO ?: return

        // The deleted item is matched against the commentable by its own type and root ID fields.
        if (target.iTalkingVoType != iCommentAble.iCommentAbleModuleTypeENUM) {
            return
        }

        if (target.iTalkingVoRootID != iCommentAble.iCommentAbleID) {
            return
        }

        val list = mCommentAdapter.toGetList()

        var index = -1
        // Iterating the indexed list in reverse selects the last row with a matching ID.
        for ((i, v) in list.withIndex().reversed()) {
            if (v is IDetailCommentItemVO && v.iTalkingVoID == target.iTalkingVoID) {
                index = i
                break
            }
        }

        if (index < 0) {
            return
        }

        mCommentAdapter.toRemoveItem(index)

        // When the last row is removed, the cached placeholder comes back and load more is turned
        // off, which gives the same state as an empty first page.
        if (mCommentAdapter.toGetList().isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
            mCommentAdapter.toAddItem(toGenerateEmptyCommentData())
        }

    }
}
