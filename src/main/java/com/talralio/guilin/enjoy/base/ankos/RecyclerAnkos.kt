/*
 * Turns a RecyclerView with a LinearLayoutManager into a feed that plays one video at a time,
 * reporting play and close through the callback; other layout managers get no listener. The
 * closure state (first, last, position, current, holder) is shared between change and the scroll
 * listener. onScrolled keeps the visible range current, closes items that scroll off, and plays
 * the first visible item on the first call. When scrolling settles, the playing item moves to the
 * first fully visible one.
 */
package com.talralio.guilin.enjoy.base.ankos

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

fun RecyclerView.autoVideo(callback: (mode: RecyclerAuto, holder: RecyclerView.ViewHolder) -> (Unit)) {

    val manager = layoutManager
    if (manager is LinearLayoutManager) {
        //第一个item的位置
        var first = -1
        //最后一个item的位置
        var last = -1
        //上一次播放的位置
        var position = -1
        //当前播放的位置
        var current = -1
        //持有的viewHolder
        var holder: RecyclerView.ViewHolder? = null

        /**
         * 改变element位置的item视频状态
         */
        fun change(mode: RecyclerAuto, element: Int) {
            when (mode) {
                RecyclerAuto.VIDEO_PLAY -> {
                    // Replaying the element already current closes its old holder first. When the
                    // element differs, the caller must close the previous one itself, as the idle
                    // handler does before playing.
                    if (holder != null && element == current) {
                        callback(RecyclerAuto.VIDEO_CLOSE, holder!!)
                        holder = null
                    }
                    current = element
                    // The holder is null when the item has no attached view, and then no play
                    // callback fires.
                    holder = findViewHolderForAdapterPosition(element)
                    holder?.let { callback(RecyclerAuto.VIDEO_PLAY, it) }
                }
                RecyclerAuto.VIDEO_CLOSE -> {
                    // Close only reaches the holder of the current element, and holder is not
                    // cleared here, so a later replay of that element closes it again.
                    if (holder != null && current == element) {
                        callback(mode, holder!!)
                    }
                }
                else -> return
            }
        }

        /**
         * 监听recyclerView的滚动状态
         */
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPosition = manager.findFirstVisibleItemPosition()
                // On the first callback there is no previous range, so the current one is adopted
                // and nothing closes.
                if (first == -1) first = firstPosition
                if (firstPosition != first) {
                    //第一个item发生变化
                    if (firstPosition > first) {
                        //上一个元素划出屏幕
                        change(RecyclerAuto.VIDEO_CLOSE, first)
                    }
                    first = firstPosition
                }
                val lastPosition = manager.findLastVisibleItemPosition()
                if (last == -1) last = lastPosition
                if (lastPosition != last) {
                    //最后一个item发生变化
                    if (lastPosition < last) {
                        //上一个元素划出屏幕
                        change(RecyclerAuto.VIDEO_CLOSE, last)
                    }
                    last = lastPosition
                }
                // position is -1 only before anything has played, so this starts playback once,
                // with the first visible item.
                if (position == -1) {
                    position = first
                    change(RecyclerAuto.VIDEO_PLAY, position)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var findPosition = manager.findFirstCompletelyVisibleItemPosition()
                    // Returns -1 when no item is fully visible. The player is kept if position
                    // still lies between first and last, otherwise it falls back to the first
                    // partly visible item.
                    if (findPosition == -1) {
                        if (first <= position && last >= position) return
                        findPosition = manager.findFirstVisibleItemPosition()
                    }
                    // If 2 is playing and the list settles with 4 fully visible first, 2 is closed
                    // and 4 is played.
                    if (position != findPosition) {
                        change(RecyclerAuto.VIDEO_CLOSE, position)
                        position = findPosition
                        change(RecyclerAuto.VIDEO_PLAY, position)
                    }
                }
            }
        })
    }
}
