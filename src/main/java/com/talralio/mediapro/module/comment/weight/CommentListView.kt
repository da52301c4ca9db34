/*
 * A comment panel that lists the comments of one ICommentAble target: a title row, a
 * pull-to-refresh list, a submit button and a loading overlay are stacked in code and shown inline
 * or inside a DialogView. setup, show and dialog bind a target, empty the adapter and ask
 * CommentCenter for the first page. The reply arrives later as a CommentListUpdateEvent on the
 * EventBus, which this view only receives while attached to a window. The shared page field is
 * replaced by each successful reply and read by load-more and by retry. Add, delete and removal
 * events edit the adapter list in place when they belong to the bound target.
 */
package com.talralio.mediapro.module.comment.weight

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.enums.ColorModeENUM
import com.talralio.mediapro.core.network.CLoader.Page
import com.talralio.mediapro.module.comment.adapter.CommentAdapter
import com.talralio.mediapro.module.comment.data.CommentCenter
import com.talralio.mediapro.module.comment.data.CommentListEmptyVO
import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM
import com.talralio.mediapro.module.comment.events.CommentListUpdateEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.alribex.library.anko.color
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.anko2021.toSetupForeground
import com.alribex.library.app.recycler.KLinearLayoutManager
import com.alribex.library.widget2021.dialog.DialogView
import com.alribex.library.widget2021.loading.TextLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * 评论列表
 */
class CommentListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 数据是否同步 目标
     */
    private var iCommentAble: ICommentAble? = null

    /**
     * 获取背景颜色
     * 明亮模式下为  白底黑字
     * 深色 黑底白字
     */
    private val backgroundColor get() = if (mode == ColorModeENUM.DARK) Color.BLACK else Color.WHITE

    /**
     * 隐藏的按钮
     */
    private val mHideBtn = TextView(context).apply {

        isClickable = true
        setTextColor(Color.BLACK)
        // The size is converted from sp and then applied as pixels, so it follows the user's font
        // scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(16).toFloat())
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dip(10), 0, 0, 0)
        paint.isFakeBoldText = true

        setText(R.string.content_comment_subtitle)

        // Gives the title row a pressed-state ripple drawn as its foreground.
        toSetupForeground(getSelectableItemBackground())
    }

    /**
     * 刷新布局
     */
    private val mRefreshLayout = SmartRefreshLayout(context).apply {

        setEnableOverScrollDrag(true)

        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // A refresh always starts from a new Page but does not store it; the page field is
            // only replaced when the reply event arrives. With no bound target, no request is
            // made.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                CommentCenter.request(
                    context,
                    Page(),
                    iCommentAble ?: return
                )
            }

            // Loads the page after the one stored by the last successful reply; if page.next()
            // gives null or no target is bound, nothing is requested.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                CommentCenter.request(
                    context,
                    page.next() ?: return,
                    iCommentAble ?: return
                )
            }
        })
    }

    /**
     * 适配器
     */
    private val mAdapter = CommentAdapter()

    /**
     * 视图
     */
    private val mRecyclerView = RecyclerView(context).apply {

        // Turns off the list's own edge glow so only the refresh layout reacts to drags past the
        // ends.
        overScrollMode = View.OVER_SCROLL_NEVER
        layoutManager = KLinearLayoutManager(context)
        adapter = mAdapter
    }

    /**
     * 根布局
     */
    private val mRootLayout = FrameLayout(context).apply {

        // The 2dp padding lets the root's mode-dependent background show as a thin frame around
        // the white inner layout.
        val dp = dip(2)

        setPadding(dp, dp, dp, dp)
    }

    /**
     * 内部布局 白色背景
     */
    private val mInnerLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * 加载动画
     */
    private val mLoadingUi = TextLoadingView(context).apply {

        setText(R.string.comment_load_ing)
        setBackgroundColor(color(R.color.white_30))

        // A clickable overlay consumes taps, so the list beneath cannot be touched while loading
        // is shown.
        isClickable = true
    }

    /**
     * 评论按钮
     */
    private val mCommentBtn = TextView(context).apply {

        setBackgroundResource(R.drawable.background_input)

        isClickable = true
        gravity = Gravity.CENTER
        setHint(R.string.comment_submit)
        setPadding(dip(8))

        setOnClickListener {

            // Submission is handed to the target with the clicked view and an empty callback.
            iCommentAble?.iCommentAbleSubmit(it) {

            }
        }
    }

    /**
     * 分页信息
     */
    private var page = Page()

    /**
     * 设置模式
     */
    var mode = ColorModeENUM.LIGHT
        set(value) {
            // Stores the mode first, because toUpdateColorMode reads it through backgroundColor.
            field = value
            toUpdateColorMode()
        }

    /**
     * 是否是弹框模式
     */
    var dialogable = false

    /**
     * 弹框视图
     */
    private val mDialogView by lazy {
        // Built on first access, which happens in dialog() or in onBackPressed when dialogable is
        // true.
        DialogView(context).apply {
            useButtonPan = false
            setCustomView(this@CommentListView)
        }
    }

    /**
     * Child order matters: the loading overlay is added after the inner layout, so it is drawn on
     * top of it and covers it.
     */
    init {

        mInnerLayout.setBackgroundColor(Color.WHITE)

        // 隐藏按钮
        mInnerLayout.addView(
            mHideBtn, mInnerLayout.toGenerateLayoutParams(height = context.dip(40))
        )

        // 评论列表
        mRefreshLayout.addView(mRecyclerView, mRefreshLayout.toGenerateLayoutParams())
        // A height of 0 with weight 1 gives the list whatever space the 40dp title and 48dp input
        // row leave.
        mInnerLayout.addView(mRefreshLayout, mInnerLayout.toGenerateLayoutParams(height = 0, weight = 1f))

        // 评论输入框
        mInnerLayout.addView(FrameLayout(context).apply {

            addView(
                mCommentBtn, toGenerateLayoutParams(
                    height = context.dip(42),
                    leftMargin = context.dip(5),
                    topMargin = context.dip(5),
                    rightMargin = context.dip(5),
                    bottomMargin = context.dip(10)
                )
            )

        }, mInnerLayout.toGenerateLayoutParams(height = context.dip(48)))

        // 根布局
        mRootLayout.addView(mInnerLayout, mRootLayout.toGenerateLayoutParams())

        // loading
        mRootLayout.addView(mLoadingUi, mRootLayout.toGenerateLayoutParams())

        // 整体布局
        addView(mRootLayout, toGenerateLayoutParams())

        // The initial LIGHT value never runs the setter, so the white background is applied here.
        toUpdateColorMode()
    }

    /**
     * 是否是同一个评论对象
     */
    private fun isSame(iCommentAble: ICommentAble?) = when {

        // A null on either side never counts as the same target, so unbinding always clears the
        // list.
        iCommentAble == null -> false
        this.iCommentAble == null -> false
        else -> {
            // Two targets match only when both their ID and their module type are equal.
            this.iCommentAble?.iCommentAbleID == iCommentAble.iCommentAbleID
                    && this.iCommentAble?.iCommentAbleModuleTypeENUM == iCommentAble.iCommentAbleModuleTypeENUM
        }
    }

    /**
     * 进行数据获取
     */
    fun setup(iCommentAble: ICommentAble?) {

        // 显示当前布局
        visibility = View.VISIBLE

        // 两个是同一个目标 不执行后续代码
        if (isSame(iCommentAble)) return

        // 设置对象 注意和 show方法中的执行顺序和条件
        this.iCommentAble = iCommentAble

        // 清空列表
        mAdapter.toChangeList(mutableListOf())

        // 同步为null 的情况为 解绑成功 不执行后续代码
        if (iCommentAble == null) return

        // 获取数据
        page = Page().also {

            // The new Page is stored at once; the reply comes back through
            // onCommentListUpdateEvent, and only if the view is attached by then.
            CommentCenter.request(
                context,
                it,
                iCommentAble
            )
        }
    }

    /**
     * 展示评论内容
     */
    fun show(iCommentAble: ICommentAble?) {

        // 显示当前布局
        visibility = View.VISIBLE

        // 两个是同一个目标 不执行后续代码
        if (isSame(iCommentAble)) return

        // 设置对象 注意和 setup方法中的执行顺序和条件
        this.iCommentAble = iCommentAble

        // 清空列表
        mAdapter.toChangeList(mutableListOf())

        // 同步为null 的情况为 解绑成功 不执行后续代码
        if (iCommentAble == null) return

        // 获取数据
        page = Page().also {

            // Same steps as setup: show the view, skip when the target is unchanged, else clear
            // the list and request page one.
            CommentCenter.request(
                context,
                it,
                iCommentAble
            )
        }
    }

    /**
     * 弹出评论列表框
     */
    fun dialog(iCommentAble: ICommentAble?) {

        /**
         * 获取当前屏幕宽/高
         */
        val displayMetrics = context.resources.displayMetrics

        // 获取当前布局
        val layoutParams = layoutParams ?: FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        // 设置高度
        layoutParams.height = displayMetrics.heightPixels - context.dip(240)

        // 更新布局
        setLayoutParams(layoutParams)

        // 修改背景
        setBackground(ShapeDrawable(RoundRectShape(FloatArray(8) {

            // The eight radii are x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so indices 0–3 round only the top corners by 10dp.
            if (it < 4) context.dip(10).toFloat() else 0f

        }, null, null)).apply {

            // The colour is fixed when dialog() runs; changing mode later only recolours
            // mRootLayout, not this drawable.
            paint.color = backgroundColor
            paint.style = Paint.Style.FILL
        })

        // 展示弹框
        mDialogView.show()

        // 两个是同一个目标 不执行后续代码
        if (isSame(iCommentAble)) return

        // The dialog is shown before the target check, so reopening for the same target shows the
        // existing list without fetching again.
        this.iCommentAble = iCommentAble

        // 清空列表
        mAdapter.toChangeList(mutableListOf())

        // 同步为null 的情况为 解绑成功 不执行后续代码
        if (iCommentAble == null) return

        // 进行数据请求
        page = Page().also {

            CommentCenter.request(
                context,
                it,
                iCommentAble
            )
        }
    }

    /**
     * 修改背景颜色
     */
    private fun toUpdateColorMode() {
        mRootLayout.setBackgroundColor(backgroundColor)
    }

    /**
     * The height is always forced to screen height minus 240dp, whatever the parent asks; for
     * example, 2400px at density 3 gives 2400 − 720 = 1680px. The width spec passes through
     * unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // 设置爆满模式
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                context.resources.displayMetrics.heightPixels - context.dip(240), MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * 监听评论刷新事件
     * CommentCenter#request(Context, Page, ICommentAble)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentListUpdateEvent(event: CommentListUpdateEvent) {

        // Replies for any other target, or arriving while no target is bound, are ignored.
        if (!isSame(event.iCommentAble)) return

        // A null data field means the request failed.
        if (event.data == null) {

            // The overlay is still visible only if no load has succeeded yet, so the failure is
            // shown on it and a tap retries.
            if (mLoadingUi.isVisible) {

                mCommentBtn.visibility = View.GONE

                mLoadingUi.setText(R.string.comment_load_failed)
                mLoadingUi.setOnClickListener {
                    mLoadingUi.setText(R.string.comment_load_ing)
                    // The retry reuses the page stored in the field, which is the one created when
                    // the target was bound.
                    CommentCenter.request(context, page, event.iCommentAble)
                }

            } else if (event.page.pageIndex == 1) {
                // The branch follows the failed request's page index; the no-more-data flag comes
                // from the last successful page.
                mRefreshLayout.finishRefresh(0, false, !page.getHasNext())
            } else {
                mRefreshLayout.finishLoadMore(0, false, !page.getHasNext())
            }

            return
        }

        // Nothing in this class makes the overlay visible again, so later failures go to the
        // refresh or load-more branches.
        mLoadingUi.isVisible = false

        // Stored for the next load-more call, which requests page.next().
        page = event.data.page

        // Called on every success, including page one, so a pending load-more indicator is always
        // closed.
        mRefreshLayout.finishLoadMore(true)

        // With no next page, load-more is disabled; otherwise it is re-enabled and the
        // no-more-data state is cleared.
        if (!page.getHasNext()) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mRefreshLayout.setEnableLoadMore(true)
            mRefreshLayout.setNoMoreData(false)
        }

        // Page one replaces the whole list; any later page is appended below.
        if (page.pageIndex == 1) {

            mRefreshLayout.finishRefresh(true)

            val mutableList = mutableListOf<ICommentListViewCellData>()

            mutableList.addAll(event.data.list)

            mCommentBtn.visibility = View.VISIBLE

            if (mutableList.isEmpty()) {

                // An empty first page shows a CommentListEmptyVO placeholder and hides the submit
                // button.
                mCommentBtn.visibility = View.GONE

                mutableList.add(CommentListEmptyVO(event.iCommentAble))
            }

            mAdapter.toChangeList(mutableList)

            return
        }

        mAdapter.toAddList(event.data.list, true)

        mCommentBtn.visibility = View.VISIBLE
    }


    /**
     * 监听评论添加事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {

        // Only comments for the bound target, matched by module type and ID, are handled.
        val target = iCommentAble ?: return
        val comment = event.comment

        if (target.iCommentAbleModuleTypeENUM != comment.iCommentAbleModuleTypeENUM) return

        if (target.iCommentAbleID != comment.iCommentAbleID) return

        // A nonzero parent root ID marks a reply, which goes into its parent item instead of
        // becoming a new row.
        if (comment.iCommentAbleParentRootID != 0L) {

            val indexOfFirst = mAdapter.toGetList().indexOfFirst {

                // The parent must implement IDetailCommentItemVO here and ITalkingVO at the next
                // check, or the reply is dropped.
                it is IDetailCommentItemVO && comment.iCommentAbleParentRootID == it.iTalkingVoID
            }

            if (indexOfFirst < 0) return

            val ts = mAdapter.toGetList()[indexOfFirst]

            if (ts !is ITalkingVO) return

            // The parent is changed in place; the adapter is not notified here, and the update is
            // posted as a TalkingCommentUpdateEvent instead.
            ts.iCommentAbleAddChild(comment)

            EventBus.getDefault().post(TalkingCommentUpdateEvent(ts))

            mRecyclerView.scrollToPosition(indexOfFirst)

        } else {

            // The search runs on a copy, so removing the placeholder from the adapter does not
            // change the list being searched.
            val mutableListOf = mutableListOf<Any>()

            mutableListOf.addAll(mAdapter.toGetList())

            val data = mutableListOf.findLast {

                it is ICommentListViewCellData
                        && it.iCommentListItemViewTypeENUM == CommentListCellViewTypeENUM.EMPTY
            } as? ICommentListViewCellData

            // Adding the first top-level comment removes the empty placeholder and shows the
            // submit button again.
            if (data != null) {
                mAdapter.toRemoveItem(data)
                mCommentBtn.visibility = View.VISIBLE
            }

            mAdapter.toAddItem(comment)
        }
    }

    /**
     * 监听评论移除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {

        val target = iCommentAble ?: return
        val comment = event.comment

        if (target.iCommentAbleModuleTypeENUM != comment.iCommentAbleModuleTypeENUM) return

        if (target.iCommentAbleID != comment.iCommentAbleID) return

        // Only replies are handled; a top-level comment with root ID 0 leaves the list unchanged
        // here.
        if (comment.iCommentAbleParentRootID != 0L) {

            val indexOfFirst = mAdapter.toGetList().indexOfFirst {
                it is ITalkingVO && comment.iCommentAbleParentRootID == it.iTalkingVoID
            }

            if (indexOfFirst < 0) return

            val ts = mAdapter.toGetList()[indexOfFirst] as? ITalkingVO ?: return

            // When the parent reports the child was not removed, no update event is posted.
            if (!ts.iCommentAbleDelChild(comment)) return

            EventBus.getDefault().post(TalkingCommentUpdateEvent(ts))
        }
    }

    /**
     * 监听删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {

        val target = iCommentAble ?: return
        val data = event.target as? ICommentListViewCellData ?: return
        val talking = data as? ITalkingVO ?: return

        // The deleted item must belong to the bound target: its type is compared with the module
        // type and its root ID with the target ID.
        if (talking.iTalkingVoType != target.iCommentAbleModuleTypeENUM) return

        if (talking.iTalkingVoRootID != target.iCommentAbleID) return

        // Searching backwards from the end finds the last matching row.
        val iterator = mAdapter.toGetList().listIterator(mAdapter.toGetList().size)

        var idx = -1

        while (iterator.hasPrevious()) {

            val item = iterator.previous()

            if (item is ITalkingVO && item.iTalkingVoID == talking.iTalkingVoID) {
                // After previous(), nextIndex() is the index of the item just returned; for
                // example, a match at index 3 gives 3.
                idx = iterator.nextIndex()
                break
            }
        }

        if (idx < 0) return

        mAdapter.toRemoveItem(idx)

        // A list emptied this way gets the placeholder, but the submit button stays as it was.
        if (mAdapter.toGetList().isEmpty()) {
            mAdapter.toAddItem(CommentListEmptyVO(target))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while attached; a reply posted while detached is not delivered
        // to this view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 返回键
     * true 用户主动销毁本布局
     * false 内部拦截返回键
     */
    fun onBackPressed(): Boolean {

        // 如果是弹框模式
        if (dialogable) {

            // In dialog mode, the first back press closes the dialog and is consumed; the next one
            // returns true.
            if (mDialogView.isShowing) {
                mDialogView.dismiss()
                return false
            }

            return true
        }

        // 如果是显示状态
        if (isVisible) {

            // Inline mode: a visible list is hidden and the key consumed; if already hidden, true
            // is returned.
            visibility = View.GONE
            return false
        }

        // 用户初始化该视图后一直未主动显示
        // 用户主动按下返回键 想删除该评论布局
        return true
    }
}
