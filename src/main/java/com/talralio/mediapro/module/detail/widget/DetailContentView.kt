/*
 * Builds a full-screen detail page as a hand-measured ViewGroup with a toolbar, an optional bottom
 * view, an optional video player, and a list of detail items inside a SmartRefreshLayout,
 * optionally under a collapsing header. setup() picks one of four arrangements from two facts:
 * whether the detail has a video URL, and whether the initializer supplies a collapse view.
 * onMeasure and onLayout call every arrangement's helper, but each helper returns early unless its
 * view field was set, so only the chosen arrangement takes space. Loading more rows first tries
 * comment paging through the "COMMENT.LIST" loader and otherwise hands the work to the
 * initializer. EventBus handlers keep the list in sync with comment, thread and vote events while
 * the view is attached, and the host must forward onPause, onResume and onDestroy to drive the
 * player.
 */
package com.talralio.mediapro.module.detail.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.events.CommentNavMessageClickEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleHasMore
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.string
import com.alribex.library.anko.beanAny
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailCollapseView
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeAble
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailSubtitleVO
import com.talralio.mediapro.module.detail.recycler.DetailAdapter
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.talralio.mediapro.module.vote.data.VoteOptionViewVO
import com.talralio.mediapro.module.vote.events.VoteDecidedEvent
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.anko2021.toSetupForeground
import com.alribex.library.app.recycler.KLinearLayoutManager
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.widget.KToolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

class DetailContentView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * 详情页面的基础内容
     */
    private var mDetailVO: DetailVO? = null
    // Read from the adapter on every access, so it reflects inserts and removals made by the event
    // handlers.
    val contents: List<IDetailItemVO>
        get() {
            return mRecyclerAdapter.toGetList()
        }
    val detail: DetailVO?
        get() { return mDetailVO }
    // Set only by setup() when the initializer returns a view; it is measured before the other
    // children because its height is taken out of their space.
    private var mBottomView: View? = null

    private val mToolbarUi: KToolbar
    private val mRecyclerAdapter = DetailAdapter()
    private val mRecyclerView: RecyclerView
    private val mHideArrowBtn: TextView
    // One shared instance: depending on the arrangement it wraps either mRecyclerView directly or
    // a CollapseListView, and it sits either in this view or inside mVideoListView.
    internal val mRefreshLayout: SmartRefreshLayout

    // The white panel holding the collapse button and the refresh layout; it exists only in the
    // two video arrangements and in the edit-mode preview.
    private var mVideoListView: View? = null
    // The setter also shows or hides the panel, which is null in the no-video arrangements, so
    // there it only stores the flag. mHideArrowBtn sets it to false and the expand button under
    // the video sets it to true.
    var mIsShowList: Boolean = true
        set(value) {
            field = value
            mVideoListView?.visibility = if (value) View.VISIBLE else View.GONE
        }

    // Outside edit mode the children are only built here and are attached later by setup(); in
    // edit mode a fixed preview of toolbar plus list panel is attached at once.
    init {
        mToolbarUi = KToolbar(context).apply {
            toFitSystemWindow()
            setNavigationIcon(R.drawable.ic_arrow_left_white)
            this.setBackgroundResource(R.drawable.toolbar_bg)
            this.background.alpha = 255
            // Finishes the host only when the context is an Activity; any other context makes the
            // back button do nothing.
            this.setNavigationIconCallback {
                (context as? Activity)?.finish()
            }
        }
        mRecyclerView = RecyclerView(context).apply {
            this.layoutManager = KLinearLayoutManager(context)
            this.adapter = mRecyclerAdapter
        }
        mHideArrowBtn = TextView(context).apply {
            this.toSetupForeground(this.getSelectableItemBackground())
            this.isClickable = true
            this.gravity = Gravity.CENTER
            this.setTextColor(Color.BLACK)
            this.setText(R.string.detail_collapse)
            this.setOnClickListener {
                mIsShowList = false
            }
        }
        // Pull-to-refresh is off; only load-more at the bottom is used, and setup() decides
        // whether it starts enabled.
        mRefreshLayout = SmartRefreshLayout(context).apply {
            this.setEnableRefresh(false)
            this.setEnableOverScrollBounce(true)
            this.setEnableOverScrollDrag(true)
            this.setOnLoadMoreListener {
                // Comment paging takes priority; the initializer is asked for more data only when
                // no comment request was started.
                if (toRequestMoreCommentList()) return@setOnLoadMoreListener
                val detail = mDetailVO ?: return@setOnLoadMoreListener
                iDetailInitializeAble?.iDetailLoadMoreData(detail, this@DetailContentView, mRecyclerAdapter.toGetList())
            }
        }
        if (isInEditMode) {
            this.setBackgroundColor(Color.BLACK)
            mToolbarUi.apply {
                this.setBackgroundColor(Color.TRANSPARENT)
                this.setTitle(R.string.title, KToolbar.Location.Left)
                this.setTitleTextColor(Color.WHITE)
                this@DetailContentView.addView(this, this@DetailContentView.toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            mVideoListView = LinearLayout(context).apply {
                this.setBackgroundColor(Color.WHITE)
                this.orientation = LinearLayout.VERTICAL
                this.addView(mHideArrowBtn, this.toGenerateLayoutParams(height = dip(40)))
                mRefreshLayout.addView(mRecyclerView, mRefreshLayout.toGenerateLayoutParams())
                this.addView(mRefreshLayout, this.toGenerateLayoutParams(height = 0, weight = 1.0f))
                this@DetailContentView.addView(this)
            }
        }
    }

    /**
     * 是否加载更多评论
     */
    private fun toRequestMoreCommentList(): Boolean {
        // Pages comments by the time of the last one shown. It returns true as soon as the request
        // is queued, and the result arrives later through toAddList or a failed finishLoadMore.
        val detail = mDetailVO
        val iCommentAble = detail?.iCommentAble
        if (iCommentAble != null) {
            // If the list does not end with a CommentVO there is no paging cursor, so false is
            // returned and the refresh listener falls through to the initializer.
            val lastVO = mRecyclerAdapter.toGetList().lastOrNull() as? CommentVO ?: return false
            context.loader("COMMENT.LIST") {
                // The request parameters are, in order: the commentable id, its module type value,
                // and the last comment's time as the cursor.
                this.params { long_(iCommentAble.iCommentAbleID); string(iCommentAble.iCommentAbleModuleTypeENUM.value); longI(lastVO.commentTime) }
                // A failure or a body without a list both end the load-more as unsuccessful. On
                // success, hasMore is read from the detail's iCommentAble, not from the response.
                this.failed { _, _ -> mRefreshLayout.finishLoadMore(false) }.completion { it.beanAny<CommentListVO>()?.list?.let { list ->
                    toAddList(list, iCommentAble.iCommentAbleHasMore)
                } ?: mRefreshLayout.finishLoadMore(false) }.request()
            }
            return true
        }
        return false
    }

    /**
     * 无视频，无折叠组件
     */
    private var mNoVideoWithNullCollapseView: View? = null
    // Fills the space between the toolbar and the bottom view. For example, a height of 1920 with
    // a 168 toolbar and a 144 bottom view gives a list 1608 high.
    private fun onMeasureNoVideoWithNullCollapseView(
        width: Int, height: Int, toolbarHeight: Int, bottomHeight: Int
    ) {
        val targetView = mNoVideoWithNullCollapseView ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height - toolbarHeight - bottomHeight, View.MeasureSpec.EXACTLY)
        targetView.measure(widthSpec, heightSpec)
    }
    // Placed directly under the toolbar's measured height so the two do not overlap.
    private fun onLayoutNoVideoWithNullCollapseView(startLeft: Int) {
        val targetView = mNoVideoWithNullCollapseView ?: return
        val toolbarHeight = mToolbarUi.measuredHeight
        targetView.layout(
            startLeft, toolbarHeight,
            startLeft + targetView.measuredWidth,
            toolbarHeight + targetView.measuredHeight
        )
    }
    // Here the toolbar keeps its gradient background, because the list sits below it rather than
    // behind it.
    private fun onInitializeInNoVideoWithNullCollapseView() {
        Log.e("DetailContentView", "无视频，无折叠组件")
        this.addView(mToolbarUi.apply {
            this.setBackgroundResource(R.drawable.toolbar_bg)
        })
        mNoVideoWithNullCollapseView = mRefreshLayout.also {
            it.addView(mRecyclerView, it.toGenerateLayoutParams())
            this.addView(it)
        }
    }

    /**
     * 无视频，有折叠组件
     */
    private var mNoVideoWithCollapseView: View? = null
    // Takes the full height minus the bottom view and starts at the top, so the collapsing header
    // runs behind the toolbar.
    private fun onMeasureNoVideoWithCollapseView(width: Int, height: Int, bottomHeight: Int) {
        val targetView = mNoVideoWithCollapseView ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height - bottomHeight, View.MeasureSpec.EXACTLY)
        targetView.measure(widthSpec, heightSpec)
    }
    private fun onLayoutNoVideoWithCollapseView(startLeft: Int, startTop: Int) {
        val targetView = mNoVideoWithCollapseView ?: return
        targetView.layout(
            startLeft, startTop,
            startLeft + targetView.measuredWidth,
            startTop + targetView.measuredHeight
        )
    }
    // The toolbar is added after the refresh layout, so it draws over the header; its background
    // is made transparent so the header shows through.
    private fun onInitializeInNoVideoWithCollapseView(collapse: IDetailCollapseView) {
        Log.e("DetailContentView", "无视频，有折叠组件")
        mNoVideoWithCollapseView = mRefreshLayout.also {
            it.addView(CollapseListView(it.context, collapse), it.toGenerateLayoutParams())
            this.addView(it)
        }
        this.addView(mToolbarUi.apply {
            this.setBackgroundColor(Color.TRANSPARENT)
        })
    }

    /**
     * 有视频，无折叠组件
     */
    private var mVideoView: VideoView? = null
    // Leaves room for the toolbar plus 100dp of video above the panel. For example, 1920 - 168 -
    // 300 (100dp at density 3) - 0 gives a panel 1452 high.
    private fun onMeasureWithVideoListView(
        width: Int, height: Int, toolbarHeight: Int, bottomHeight: Int) {
        val targetView = mVideoListView ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height - toolbarHeight - context.dip(100) - bottomHeight, View.MeasureSpec.EXACTLY)
        targetView.measure(widthSpec, heightSpec)
    }
    // Bottom-aligned to the edge it is given, which onLayout sets to the top of the bottom view.
    private fun onLayoutWithVideoListView(startLeft: Int, startBottom: Int) {
        val targetView = mVideoListView ?: return
        targetView.layout(
            startLeft, startBottom - targetView.measuredHeight,
            startLeft + targetView.measuredWidth,
            startBottom
        )
    }
    // The video gets the whole area above the bottom view. The panel is added later, so it draws
    // over the video's lower part when it is visible.
    private fun onMeasureVideoView(width: Int, height: Int) {
        val targetView = mVideoView ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        targetView.measure(widthSpec, heightSpec)
    }
    private fun onLayoutVideoView(startLeft: Int, startTop: Int) {
        val targetView = mVideoView ?: return
        targetView.layout(
            startLeft, startTop,
            startLeft + targetView.measuredWidth,
            startTop + targetView.measuredHeight
        )
    }
    // The views are added in the order video, toolbar, panel, which is also their drawing order
    // from back to front.
    private fun onInitializeInVideoWithNullCollapseView(url: String) {
        Log.e("DetailContentView", "有视频，无折叠组件")
        mVideoView = VideoView(context).also {
            it.setup(url)
            this.addView(it)
        }
        this.addView(mToolbarUi.apply {
            this.setBackgroundColor(Color.TRANSPARENT)
        })
        mVideoListView = LinearLayout(context).apply {
            this.setBackgroundColor(Color.WHITE)
            this.orientation = LinearLayout.VERTICAL
            this.addView(mHideArrowBtn, this.toGenerateLayoutParams(height = dip(40)))
            mRefreshLayout.addView(mRecyclerView, mRefreshLayout.toGenerateLayoutParams())
            this.addView(mRefreshLayout, this.toGenerateLayoutParams(height = 0, weight = 1.0f))
            this@DetailContentView.addView(this)
        }
        // Starts with the list hidden so the video fills the screen; the expand button under the
        // player reveals the list.
        mIsShowList = false
    }

    /**
     * 有视频，有折叠组件
     */
    private fun onInitializeInVideoWithCollapseView(url: String, collapse: IDetailCollapseView) {
        // Same as the variant without a collapse view, except that the panel holds a
        // CollapseListView instead of the bare recycler, and the hide button wraps its content
        // instead of being 40dp high.
        Log.e("DetailContentView", "有视频，有折叠组件")
        mVideoView = VideoView(context).also {
            it.setup(url)
            this.addView(it)
        }
        this.addView(mToolbarUi.apply {
            this.setBackgroundColor(Color.TRANSPARENT)
        })
        mVideoListView = LinearLayout(context).apply {
            this.setBackgroundColor(Color.WHITE)
            this.orientation = LinearLayout.VERTICAL
            this.addView(mHideArrowBtn, this.toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
            mRefreshLayout.addView(CollapseListView(mRefreshLayout.context, collapse), mRefreshLayout.toGenerateLayoutParams())
            this.addView(mRefreshLayout, this.toGenerateLayoutParams(height = 0, weight = 1.0f))
            this@DetailContentView.addView(this)
        }
        mIsShowList = false
    }

    /**
     * 适配底部
     */
    private fun onLayoutBottomView(startLeft: Int, startBottom: Int) {
        // Anchored to the bottom edge with its measured size.
        val targetView = mBottomView ?: return
        targetView.layout(
            startLeft, startBottom - targetView.measuredHeight,
            startLeft + targetView.measuredWidth,
            startBottom
        )
    }

    // Takes the parent's sizes regardless of mode, so this view always fills what it is offered.
    // The toolbar and bottom view are measured first with AT_MOST, because their heights are
    // subtracted for the content views.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        mToolbarUi.apply {
            val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            measure(widthSpec, heightSpec)
        }
        val toolbarHeight = mToolbarUi.measuredHeight
        // Without a bottom view the reserved height is 0.
        val bottomHeight = mBottomView?.let {
            val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            it.measure(widthSpec, heightSpec)
            it.measuredHeight
        } ?: 0
        onMeasureVideoView(width, height - bottomHeight)
        onMeasureNoVideoWithNullCollapseView(width, height, toolbarHeight, bottomHeight)
        onMeasureNoVideoWithCollapseView(width, height, bottomHeight)
        onMeasureWithVideoListView(width, height, toolbarHeight, bottomHeight)
        super.setMeasuredDimension(width, height)
    }

    // The call order here only sets positions; overlap on screen follows the order in which the
    // children were added.
    override fun onLayout(changed: Boolean, startLeft: Int, startTop: Int, right: Int, startBottom: Int) {
        mToolbarUi.layout(startLeft, startTop,
            startLeft + mToolbarUi.measuredWidth, startTop + mToolbarUi.measuredHeight)
        onLayoutVideoView(startLeft, startTop)
        onLayoutNoVideoWithNullCollapseView(startLeft)
        onLayoutNoVideoWithCollapseView(startLeft, startTop)
        // The panel's bottom edge is the bottom view's top, or the view's own bottom when there is
        // no bottom view.
        onLayoutWithVideoListView(startLeft, startBottom - (mBottomView?.measuredHeight ?: 0))
        onLayoutBottomView(startLeft, startBottom)
    }

    /**
     * 初始化内容
     */
    private var iDetailInitializeAble: IDetailInitializeAble? = null
    // Attaches the toolbar, the bottom view and the shared list views to parents. Android throws
    // when a view that already has a parent is added again, so setup runs once per instance.
    fun setup(title: String?, detail: DetailVO, able: IDetailInitializeAble) {
        val context = this.context
        // Asked before any other work; together with videoURL, whether this returns null picks one
        // of the four arrangements below.
        val collapse = able.iDetailInitializeCollapseView(context, detail)
        mDetailVO = detail
        iDetailInitializeAble = able
        // The bottom view is added first, so it is drawn beneath anything added later that
        // overlaps it.
        able.iDetailGenerateBottomView(context, detail)?.let { bottom: View ->
            mBottomView = bottom
            this.addView(bottom, this.toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // A null title falls back to the R.string.back text.
        mToolbarUi.setTitle(title ?: context.getString(R.string.back), KToolbar.Location.Left)
        if (detail.videoURL != null) {
            if (collapse != null) {
                this.onInitializeInVideoWithCollapseView(detail.videoURL, collapse)
            } else {
                this.onInitializeInVideoWithNullCollapseView(detail.videoURL)
            }
        } else {
            if (collapse != null) {
                this.onInitializeInNoVideoWithCollapseView(collapse)
            } else {
                this.onInitializeInNoVideoWithNullCollapseView()
            }
        }
        mRefreshLayout.apply {
            // Load-more starts enabled only when the detail has an iCommentAble that reports more
            // comments; in every other case it starts disabled.
            val canLoadMore = detail.iCommentAble?.let { iCommentAble: ICommentAble ->
                iCommentAble.iCommentAbleHasMore
            } ?: false
            this.setEnableLoadMore(canLoadMore)
        }
        Log.e("DetailContentView", "${detail.type}, comment.count is:${detail.iCommentAble?.iCommentCount ?: 0} comment: ${detail.iCommentAble?.iCommentAbleChildLIST?.size ?: 0}")
        // The list is built from the detail, and comment rows are included when the initializer
        // asks for them. The initializer then receives the filled list so it can add to it.
        mRecyclerAdapter.toChangeList(detail.toGenerateDetailData(able.iDetailIsContainCommentList()))
        able.iDetailAfterUpdateContentData(detail, this, mRecyclerAdapter.toGetList())
    }

    /**
     * 删除单个列表内容
     *
     * @param position 位置
     */
    fun toDelContentBy(position: Int) {
        // Removes by adapter index; the caller must pass an index into the current contents.
        mRecyclerAdapter.toRemoveItem(position)
    }

    fun toAddList(list: List<IDetailItemVO>, hasMore: Boolean) {
        // Delegates with Int.MAX_VALUE as the position, which is past any real index.
        this.toAddListAt(list, Int.MAX_VALUE, hasMore)
    }

    fun toAddListAt(list: List<IDetailItemVO>, position: Int, hasMore: Boolean) {
        // Load-more is re-enabled on every call, even if setup() started with it off.
        mRecyclerAdapter.toAddList(list, position, true)
        mRefreshLayout.setEnableLoadMore(true)
        // Ends the pending load-more as successful after 100 ms, and passes !hasMore as the
        // no-more-data flag. For example, hasMore = false makes the footer report that nothing
        // more can load.
        mRefreshLayout.finishLoadMore(100, true, !hasMore)
    }

    // An inner class, so its expand button writes the outer view's mIsShowList directly.
    inner class VideoView(context: Context) : LinearLayout(context) {
        private val mVideoView: GsyVideoTargetView = GsyVideoTargetView(context)
        private val mArrowBtn: TextView = TextView(context).apply {
            this.toSetupForeground(this.getSelectableItemBackground())
            this.isClickable = true
            this.gravity = Gravity.CENTER
            this.setTextColor(Color.WHITE)
            this.setText(R.string.detail_expand)
            this.setOnClickListener {
                mIsShowList = true
            }
        }
        private var mOrientationUtils: OrientationUtils

        init {
            this.orientation = LinearLayout.VERTICAL
            // The cast throws ClassCastException when the context is not an Activity.
            mOrientationUtils = OrientationUtils(context as Activity, mVideoView)
            this.setBackgroundColor(Color.BLACK)
            // The player takes all of the height except the 40dp expand button below it.
            this.addView(mVideoView, this.toGenerateLayoutParams(height = 0, weight = 1.0f))
            this.addView(mArrowBtn, this.toGenerateLayoutParams(height = context.dip(40)))
        }

        fun setup(url: String) {
            // Deferred with post, so the player is configured only when the message queue reaches
            // this runnable, after the current pass.
            this.post {
                // 非 fileUUID 形式的地址，对最后一段文件名做 URL 编码
                val finalUrl = if (url.indexOf("fileUUID") < 0) {
                    // Only the last path segment is encoded. Example: "/v/a b.mp4" becomes "/v/" +
                    // "a%20b.mp4". With no "/", the index is 0 and the whole string is encoded. A
                    // query string after the file name is kept as it is.
                    val end = url.indexOf("?").let { if (it < 0) url.length else it }
                    // Searching backward from end keeps a slash inside the query string from being
                    // taken as the separator.
                    val lastSeparatorIndex = url.lastIndexOf("/", end) + 1
                    val fileName = url.substring(lastSeparatorIndex, end)
                    val filePath = url.substring(0, lastSeparatorIndex)
                    // URLEncoder turns spaces into "+", and these become "%20" for a path. A
                    // literal "+" in the name is already "%2B" at that point, so the replace
                    // leaves it alone.
                    filePath + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + url.substring(end)
                } else {
                    url
                }
                mVideoView.setUp(finalUrl, true, "标题")
                // Playback starts as soon as setup runs, with no user action.
                mVideoView.startPlayLogic()
            }
        }

        fun pause() {
            mVideoView.onVideoPause()
        }

        fun resume() {
            mVideoView.onVideoResume()
        }

        fun destroy() {
            // releaseAllVideos acts on GSYVideoManager as a whole, not only on this player, before
            // the orientation listener is released.
            GSYVideoManager.releaseAllVideos()
            mOrientationUtils.releaseListener()
        }
    }

    // Moves the shared mRecyclerView into its own frame under a collapsing app bar, so the list
    // scrolls together with the header supplied by the collapse interface.
    inner class CollapseListView(
        context: Context, private val collapse: IDetailCollapseView
    ) : CoordinatorLayout(context) {
        init {
            // 折叠头部：AppBarLayout 内放 CollapsingToolbarLayout，列表使用 ScrollingViewBehavior 联动
            val appBarLayout = AppBarLayout(context).apply {
                val collapsingLayout = CollapsingToolbarLayout(context).apply {
                    this.setContentScrimColor(Color.TRANSPARENT)
                    this.setStatusBarScrimColor(Color.TRANSPARENT)
                    this.addView(collapse.getIDetailCollapseView(), this.toGenerateLayoutParams())
                    // An empty KToolbar of toolbar height inside CollapsingToolbarLayout sets the
                    // collapsed height. With EXIT_UNTIL_COLLAPSED, the header scrolls away only
                    // until that strip remains under the outer toolbar.
                    this.addView(KToolbar(context), this.toGenerateLayoutParams(height = dimen(R.dimen.k_toolbar_height)))
                }
                this.addView(collapsingLayout, this.toGenerateLayoutParams().apply {
                    this.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                })
            }
            // The app bar height comes from the collapse interface, not from measuring the header
            // view.
            this.addView(appBarLayout, this.toGenerateLayoutParams(height = collapse.getIDetailCollapseViewHeight()))
            this.addView(FrameLayout(context).also { frameLayout ->
                frameLayout.addView(mRecyclerView,
                    frameLayout.toGenerateLayoutParams()
                )
            }, this.toGenerateLayoutParams().apply {
                // ScrollingViewBehavior places the list frame below the app bar and passes its
                // scrolling to the app bar, so the header collapses first.
                this.behavior = AppBarLayout.ScrollingViewBehavior()
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {
        // 当前所在页面，不是评论所在的页面
        val detail = this.mDetailVO ?: return
        val content = event.comment
        // Events for other pages are dropped by matching both the module type and the id of the
        // detail.
        if (detail.type != content.iCommentAbleModuleTypeENUM) return
        if (detail.id != content.iCommentAbleID) return
        // 评论添加事件
        if (content.iCommentAbleParentRootID == 0L) {
            // 评论的根节点是自己，走添加自己评论流程
            val position = mRecyclerAdapter.toGetList().indexOfFirst {
                it.getIDetailItemTypeENUM() == DetailItemTypeENUM.COMMENT
            }.takeIf { it >= 0 } ?: mRecyclerAdapter.toGetList().indexOfFirst {
                it.getIDetailItemTypeENUM() == DetailItemTypeENUM.COMMENT_EMPTY
            }.takeIf { it >= 0 } ?: return
            mRecyclerAdapter.toAddItem(content, position)
            mRecyclerView.scrollToPosition(position)
            // 添加后移除空评论占位项
            mRecyclerAdapter.toGetList().lastOrNull {
                it.getIDetailItemTypeENUM() == DetailItemTypeENUM.COMMENT_EMPTY
            }?.also {
                mRecyclerAdapter.toRemoveItem(it)
            }
        } else {
            // 评论的根节点是其它的评论，走自己子组件添加流程
            val position = mRecyclerAdapter.toGetList().indexOfFirst { element ->
                (element as? IDetailCommentItemVO)?.let {
                    // The parent row is the first comment item whose iTalkingVoID equals the
                    // reply's root id.
                    content.iCommentAbleParentRootID == element.iTalkingVoID
                } ?: false
            }.takeIf { it >= 0 } ?: return
            val vo = mRecyclerAdapter.toGetList()[position] as? ITalkingVO ?: return
            // The reply is added to the parent's own children, so the parent's row is redrawn
            // through TalkingCommentUpdateEvent rather than through an adapter insert.
            vo.iCommentAbleAddChild(content)
            // 触发子组件更新
            EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
            // 把目标滚动到前端来显示
            mRecyclerView.scrollToPosition(position)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {
        // 当前所在页面，不是评论所在的页面
        val detail = this.mDetailVO ?: return
        val content = event.comment
        if (detail.type != content.iCommentAbleModuleTypeENUM) return
        if (detail.id != content.iCommentAbleID) return
        // 评论删除事件
        if (content.iCommentAbleParentRootID != 0L) {
            // 评论的根节点是其它的评论，走自己子组件删除流程
            val position = mRecyclerAdapter.toGetList().indexOfFirst { element ->
                (element as? IDetailCommentItemVO)?.let {
                    content.iCommentAbleParentRootID == element.iTalkingVoID
                } ?: false
            }.takeIf { it >= 0 } ?: return
            val vo = mRecyclerAdapter.toGetList()[position] as? ITalkingVO ?: return
            // The update is posted only when the child was actually removed, so a repeated delete
            // causes no redraw.
            if (vo.iCommentAbleDelChild(content)) {
                // 执行成功后，触发子组件更新
                EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        // 当前所在页面，不是评论所在的页面
        val detail = this.mDetailVO ?: return
        val talkingItemVO = event.target as? IDetailCommentItemVO ?: return
        // Matched by the thread's type and root id against this detail, so deletions on other
        // pages are ignored.
        if (talkingItemVO.iTalkingVoType != detail.type) return
        if (talkingItemVO.iTalkingVoRootID != detail.id) return

        // 找到对应的元素，并且删除它
        val iTalking = mRecyclerAdapter.toGetList().indexOfLast {
            (it as? IDetailCommentItemVO)?.iTalkingVoID ==  talkingItemVO.iTalkingVoID
        }
        if (iTalking < 0) return
        mRecyclerAdapter.toRemoveItem(iTalking)
        // 如果是空，则需要添加一个空的内容进来
        mRecyclerAdapter.toGetList().lastOrNull()?.also { vo ->
            if (vo is IDetailSubtitleVO) {
                mRecyclerAdapter.toAddItem(detail.iDetailVoEmptyCommentVO())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentNavMessageClickEvent(event: CommentNavMessageClickEvent) {
        // 当前所在页面，不是评论所在的页面
        val detail = this.mDetailVO ?: return
        val target = event.target
        if (detail.type != target.iCommentAbleModuleTypeENUM) return
        if (detail.id != target.iCommentAbleID) return

        // 滚动到评论这里来
        if (!mIsShowList) {
            mIsShowList = true
        }
        // Scrolls to the first comment, or to the placeholder when there are no comments; with
        // neither row present, nothing scrolls.
        val index = mRecyclerAdapter.toGetList().indexOfFirst {
            it.getIDetailItemTypeENUM() == DetailItemTypeENUM.COMMENT
                    || it.getIDetailItemTypeENUM() == DetailItemTypeENUM.COMMENT_EMPTY
        }.takeIf { it >= 0 } ?: return
        mRecyclerView.smoothScrollToPosition(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteDecidedEvent(event: VoteDecidedEvent) {
        // Not filtered by the page's type or id; any list holding a VoteDetailVO with the same id
        // is updated in place.
        val voteDetailVO = event.data
        val iterable = mRecyclerAdapter.toGetList()
        val talkingVO = iterable.firstOrNull {
            (it as? VoteDetailVO)?.id  == voteDetailVO.id
        } as? VoteDetailVO ?: return
        talkingVO.update(voteDetailVO)

        // Option rows are matched by vote id and then by option id; options without a matching row
        // are skipped.
        val iterableVoteOption = iterable.filterIsInstance<VoteOptionViewVO>()
                    .filter { it.voteId == voteDetailVO.id }
        voteDetailVO.options.forEach { option ->
            val optionUI = iterableVoteOption.firstOrNull { option.optionId == it.id } ?: return@forEach
            optionUI.update(option)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events are received only while the view is attached, so anything posted while it is
        // detached is not applied to this list.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun onPause() {
        // With no video arrangement, mVideoView is null and these lifecycle calls do nothing.
        mVideoView?.pause()
    }

    fun onResume() {
        mVideoView?.resume()
    }

    fun onDestroy() {
        mVideoView?.destroy()
    }

    internal var page: CLoader.Page = CLoader.Page()
}
