/*
 * Gives an implementer a default RecyclerView setup and list operations through interface methods
 * that it can override. iRecyclerView must run first: it stores the RecyclerView as a tag on
 * iViewAble and a layout animation controller as a tag on the RecyclerView, then attaches the
 * decoration, adapter and layout manager. The list methods later find the view and its
 * KRecyclerAdapter again through those tags. Before setup, or when either is missing, they do
 * nothing and iRecyclerViewGetList returns an empty list.
 */
package com.alribex.library.recycler2021

import android.content.Context
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.R
import com.alribex.library.app.interfaces.IViewAble
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KSpaceItemDecoration

/**
 * RecyclerView 能力模块统一封装类
 */
interface IRecyclerView<T> : IViewAble {

    val iRecyclerViewHasItemDecorationGapMargin: Boolean
        get() = false

    /**
     * item之间间隔的像素
     */
    val iRecyclerViewItemDecorationGap: Int
        get() = 0

    /**
     * item动画
     */
    val iRecyclerViewItemAnimId: Int
        get() = R.anim.k_list_item_layout_animation_fall_down

    /**
     * 当前list是否需要item动画
     */
    val iRecyclerViewItemUseAnim: Boolean
        get() = true

    val iRecyclerViewOverScrollMode
        get() = RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS

    /**
     * list更改集合
     */
    fun iRecyclerViewChangeList(list: List<T>, update: Boolean = true) {
        val recyclerView = this.iRecyclerView ?: return
        val adapter = this.iRecyclerViewAdapter ?: return
        // The controller built at setup is applied again on each change. When animation was off
        // the tag holds null, which clears any layout animation, and scheduleLayoutAnimation then
        // runs the animation on the next layout.
        val tag = recyclerView.getTag(R.id.k_recycler_anim_ctrl_tag)
        recyclerView.layoutAnimation =
            if (tag is LayoutAnimationController) tag else null
        adapter.toChangeList(list, update)
        recyclerView.scheduleLayoutAnimation()
    }

    /**
     * list添加集合
     */
    fun iRecyclerViewAddList(list: List<T>) {
        // Does nothing until setup has attached a KRecyclerAdapter.
        this.iRecyclerViewAdapter?.toAddList(list, true)
    }

    /**
     * list更改指定item
     */
    fun iRecyclerViewUpdateItem(position: Int, vo: T) {
        this.iRecyclerViewAdapter?.toChangeItem(vo, position)
    }

    /**
     * 获取列表集合
     */
    fun iRecyclerViewGetList(): List<T> {
        return this.iRecyclerViewAdapter?.toGetList() ?: emptyList()
    }

    /**
     * The default gives every item one span; an override that returns defaultSpan, for example 3
     * on a three-column grid, makes that item fill a whole row.
     */
    fun iRecyclerViewSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        return 1
    }

    /**
     * 创建完成回调
     */
    fun iRecyclerViewInitializeComplete(adapter: KRecyclerAdapter<T>) {

    }

    fun iRecyclerView(context: Context?, view: RecyclerView, adapter: KRecyclerAdapter<T>) {
        // With a null context nothing is set up, so every later list call is a no-op.
        context ?: return
        // If iViewAble is null the view is not stored, and the list methods cannot find it.
        this.iViewAble?.setTag(R.id.k_recycler_view_tag, view)
        view.overScrollMode = iRecyclerViewOverScrollMode
        //设置动画
        iRecyclerViewInitializeView(context, view)
        //设置间隔
        if (this.iRecyclerViewItemDecorationGap != 0) {
            view.addItemDecoration(
                KSpaceItemDecoration(
                    this.iRecyclerViewItemDecorationGap,
                    this.iRecyclerViewHasItemDecorationGapMargin
                )
            )
        }
        view.adapter = adapter
        val layoutManager = iRecyclerViewLayoutManager(context)
        // Only a GridLayoutManager gets the lookup, which hands each position's view type and the
        // span count to iRecyclerViewSpanSize.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return this@IRecyclerView.iRecyclerViewSpanSize(
                            position,
                            adapter.getItemViewType(position),
                            layoutManager.spanCount
                        )
                    }
                }
        }
        view.layoutManager = layoutManager

        // initializeCompleted
        iRecyclerViewInitializeComplete(adapter)
    }

    /**
     * 设置动画
     */
    fun iRecyclerViewInitializeView(context: Context, view: RecyclerView) {
        view.setTag(R.id.k_recycler_anim_ctrl_tag, iRecyclerViewAnimCtrl(context))
    }

    /**
     * Yields null when animation is turned off, when the id is 0 or when loading the resource
     * throws.
     */
    private fun iRecyclerViewAnimCtrl(context: Context): LayoutAnimationController? {
        if (!iRecyclerViewItemUseAnim) {
            return null
        }
        if (iRecyclerViewItemAnimId == 0) {
            return null
        }
        return try {
            AnimationUtils.loadLayoutAnimation(context, iRecyclerViewItemAnimId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * layoutManager
     */
    fun iRecyclerViewLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    private val iRecyclerView: RecyclerView?
        get() = (this.iViewAble?.getTag(R.id.k_recycler_view_tag)) as? RecyclerView

    private val iRecyclerViewAdapter: KRecyclerAdapter<T>?
        get() = iRecyclerView?.adapter as? KRecyclerAdapter<T>
}
