/*
 * Decides which row of a RecyclerView should play video as the user scrolls. A scroll listener
 * tracks the first and last visible indices and the current play index in local variables shared
 * by the nested functions. It closes rows that leave the screen while scrolling and, when
 * scrolling stops, settles on the first fully visible row. Every start and stop goes to the
 * caller's callback together with the row's ViewHolder, and nothing is set up unless the layout
 * manager is a LinearLayoutManager.
 */
@file:JvmName("TalkingAdapterKt")

package com.talralio.mediapro.module.talking.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.core.utils.LogUtil

/**
 * 自动结束与播放 视频
 */
private fun RecyclerView.autoVideo(
    tag: String,
    back: (RecyclerAuto, RecyclerView.ViewHolder) -> Unit,
) {
    // 自动点击视频; 若有，则播放第一个分页第一个
    // Step1: 初始化，播放第一个item
    val layoutManager = layoutManager as? LinearLayoutManager ?: return

    // These record the row last told to play; a CLOSE request fires only when it names this same
    // index.
    var positionLast = -1
    var viewHolder: RecyclerView.ViewHolder? = null

    // The value -1 means the index is not known yet, and the first onScrolled call fills it in.
    var first = -1 /* 第一个可视的索引 */
    var last = -1 /* 最后一条可视的索引 */
    var position = -1 /* 停下来后，第一个可视的索引 */


    // A row that is not laid out has no ViewHolder, so callbacks for it are dropped.
    fun revokeCallback(action: RecyclerAuto, holder: RecyclerView.ViewHolder?) {
        if (holder == null) {
            return
        }
        back.invoke(action, holder)
    }

    // 滚动的管理
    fun change(type: RecyclerAuto, index: Int) {
        LogUtil.e("TalkingAdapter, current: $positionLast, position: $index")
        when (type) {
            RecyclerAuto.VIDEO_CLOSE -> {
                // 关闭的正是当前播放的位置时才回调
                if (viewHolder != null && positionLast == index) {
                    revokeCallback(type, viewHolder)
                }
            }
            RecyclerAuto.VIDEO_PLAY -> {
                // 同一位置再次播放时，先关闭当前的
                if (viewHolder != null && index == positionLast) {
                    revokeCallback(RecyclerAuto.VIDEO_CLOSE, viewHolder)
                    viewHolder = null
                }
                positionLast = index
                // findViewHolderForAdapterPosition returns null for a row that is not laid out. In
                // that case positionLast still moves but no PLAY callback fires, and a later CLOSE
                // for that index does nothing.
                viewHolder = findViewHolderForAdapterPosition(index)
                if (viewHolder != null) {
                    revokeCallback(RecyclerAuto.VIDEO_PLAY, viewHolder)
                }
            }

        }
    }

    fun validate() {
        // 1. 当 视图完全可视的索引不为 -1 时， 直接 使用 第一个 完全可视
        // 2. 当 视图完全可视的索引为 -1 时，若 position 在 first..last 之间则不处理，否则使用首个可视的索引
        val f: Int
        // Example: rows 3 to 5 are visible, row 4 is fully visible and position is 3, so f is 4;
        // row 3 is closed and row 4 plays. If no row is fully visible, as with a tall item, and
        // position lies within first..last, nothing changes.
        var f0 = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (f0 == -1) {
            if (first <= position && position <= last) {
                // 在可视范围内，不用管
                return
            } else {
                f0 = layoutManager.findFirstVisibleItemPosition()
            }
        }
        f = f0
        // 两个索引不重合时，才处理
        if (position != f) {
            // 结束当前索引，成为上一个
            change(RecyclerAuto.VIDEO_CLOSE, position)
            // 设置停下来的索引
            position = f
            // 播放新的索引
            change(RecyclerAuto.VIDEO_PLAY, position)
        }
    }


    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 停下来执行下边的
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LogUtil.e("TalkingAdapter, IDLE")
                // 验证下，第一个完全可见的索引 和 位置索引
                validate()
            }
        }

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            // 首个可视索引变化时，关闭滑出的条目
            val f = layoutManager.findFirstVisibleItemPosition()
            LogUtil.e("TalkingAdapter, onScrolled 当前列表是上端为 $f")
            if (first == -1) {
                first = f
                LogUtil.e("TalkingAdapter, onScrolled 初始化 first=$first")
            }

            if (f != first) {
                LogUtil.e("TalkingAdapter, onScrolled f != first")
                // A larger first index means the top row scrolled off, for example first 2
                // becoming 3 closes row 2. Scrolling back (f < first) only updates first.
                if (f > first) {
                    LogUtil.e("TalkingAdapter, onScrolled f > first, 关闭 first=$first")
                    change(RecyclerAuto.VIDEO_CLOSE, first)
                }
                first = f
                LogUtil.e("TalkingAdapter, onScrolled first重新赋值 $first")
            }
            val l = layoutManager.findLastVisibleItemPosition()
            if (last == -1) {
                last = l
            }
            if (l != last) {
                // A smaller last index means the bottom row scrolled off the screen, so that row
                // is closed.
                if (l < last) {
                    change(RecyclerAuto.VIDEO_CLOSE, last)
                }
                last = l
            }

            // The first scroll callback starts playback on the top visible row; after that, only
            // validate moves position.
            if (position == -1) {
                position = first
                change(RecyclerAuto.VIDEO_PLAY, position)
            }

        }
    })

}
