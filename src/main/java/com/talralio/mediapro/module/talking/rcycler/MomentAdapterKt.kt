/*
 * Drives video autoplay for a RecyclerView with a LinearLayoutManager by turning scroll callbacks
 * into VIDEO_PLAY and VIDEO_CLOSE calls on view holders. autoVideo keeps its state in Ref boxes
 * that one scroll listener captures and passes into validate and change, so each call has its own
 * state. onScrolled closes items that leave the top or bottom edge and starts the first play. When
 * scrolling stops, validate picks a target and change closes the old one and plays the new one.
 * Every position starts at -1, meaning not yet known.
 */
@file:JvmName("MomentAdapterKt")

package com.talralio.mediapro.module.talking.rcycler

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * 回调, holder 为空时跳过
 */
private fun revokeCallback(
    function: ((auto: RecyclerAuto, holder: RecyclerView.ViewHolder) -> Unit),
    auto: RecyclerAuto,
    holder: RecyclerView.ViewHolder?
) {
    if (holder == null) return
    function.invoke(auto, holder)
}

/**
 * 改变当前播放位置.
 */
private fun change(
    current: Ref.IntRef,
    currentHolder: Ref.ObjectRef<RecyclerView.ViewHolder?>, view: RecyclerView,
    function: ((auto: RecyclerAuto, holder: RecyclerView.ViewHolder) -> Unit),
    auto: RecyclerAuto,
    position: Int
) {
    Log.e("MomentAdapter", "current: ${current.element}, position: $position")
    when (auto) {
        RecyclerAuto.VIDEO_PLAY -> {
            // Replaying the same position first closes its holder. For a different position the
            // old holder gets no close here, so callers send VIDEO_CLOSE beforehand.
            if (currentHolder.element != null) {
                // 关闭之前的视频
                if (position == current.element) {
                    revokeCallback(function, RecyclerAuto.VIDEO_CLOSE, currentHolder.element)
                    currentHolder.element = null
                }
            }
            // 重新播放
            current.element = position
            // current is updated even when the row is not laid out and no holder is found, and in
            // that case no play is sent.
            currentHolder.element = view.findViewHolderForAdapterPosition(position)
            if (currentHolder.element != null) {
                revokeCallback(function, RecyclerAuto.VIDEO_PLAY, currentHolder.element)
            }
        }
        RecyclerAuto.VIDEO_CLOSE -> {
            // A close leaves current and the holder in place and acts only on the playing
            // position. For example, with current 3, a close for 2 is ignored.
            if (currentHolder.element == null) return
            // 退出视频, 仅限当前位置
            if (current.element == position)
                revokeCallback(function, auto, currentHolder.element)
        }
    }

}

/**
 * 计算播放位置
 * ---
 * 初始位置 Int -1
 * 优先取第一个完全可见的位置, 没有时取第一个可见的位置
 */
private fun validate(
    manager: LinearLayoutManager, first: Ref.IntRef, current: Ref.IntRef, last: Ref.IntRef,
    currentPosition: Ref.IntRef, holder: Ref.ObjectRef<RecyclerView.ViewHolder?>,
    view: RecyclerView,
    function: ((auto: RecyclerAuto, holder: RecyclerView.ViewHolder) -> Unit),
) {
    // Example: with first 2, last 4 and current 3, if no row is fully visible the early return
    // keeps 3. If current is -1, the first visible row 2 becomes the target.
    val willPosition = with(manager.findFirstCompletelyVisibleItemPosition()) {
        if (this == -1) {
            // 没有完全可见的项
            if (current.element in first.element..last.element) {
                // Because with is inline, this return leaves validate itself and not just the
                // lambda.
                return
            } else {
                manager.findFirstVisibleItemPosition()
            }
        } else {
            this
        }
    }

    if (current.element != willPosition) {
        // The close uses the old target before it is overwritten, and then the new target is
        // played.
        change(currentPosition, holder, view, function, RecyclerAuto.VIDEO_CLOSE, current.element)
        current.element = willPosition
        change(currentPosition, holder, view, function, RecyclerAuto.VIDEO_PLAY, current.element)
    }
}

/**
 * 开始自动播放视频事件. 通过滚动事件处理.
 */
fun RecyclerView.autoVideo(
    tag: String,
    callback: (auto: RecyclerAuto, holder: RecyclerView.ViewHolder) -> Unit
) {
    val manager = this.layoutManager as? LinearLayoutManager ?: return

    /**
     * 当前播放位置
     */
    val currentPosition = Ref.IntRef().apply { element = -1 }

    /**
     * 当前的ViewHolder
     */
    val holder: Ref.ObjectRef<RecyclerView.ViewHolder?> = Ref.ObjectRef()

    /**
     * 待播放的位置
     */
    val position = Ref.IntRef().apply { element = -1 }

    /**
     * 当前屏幕最顶部的位置
     */
    val first = Ref.IntRef().apply { element = -1 }

    /**
     * 当前屏幕结尾播放的校验
     */
    val last = Ref.IntRef().apply { element = -1 }


    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state settles the target, so rows passed during a fling are not each
            // started.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.e(MomentAdapter.tag, "IDLE")
                // 空闲状态. 计算出播放视频的位置
                validate(
                    manager, first, position, last,
                    currentPosition, holder, this@autoVideo,
                    callback
                )
            }
        }

        // RecyclerView also calls this with dx and dy of 0 when a layout changes the visible
        // range, which can supply the first values.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // 计算当前的Item位置

            val f = manager.findFirstVisibleItemPosition()
            Log.e(MomentAdapter.tag, "onScrolled 当前列表是上端为 $f")
            if (first.element == -1) {
                // 第一次执行
                first.element = f
                Log.e(MomentAdapter.tag, "onScrolled 初始化 first=${first.element}")
            }
            // 判断是否是当前显示的第f个位置
            if (f != first.element) {
                Log.e(MomentAdapter.tag, "onScrolled f != first")
                when {
                    // A larger first visible position means the old top row scrolled off, so it is
                    // closed if it was playing. For example, a change from first 2 to f 3 closes
                    // 2.
                    f > first.element -> {
                        Log.e(MomentAdapter.tag, "onScrolled f > first, 关闭 first=${first.element}")
                        // 关闭前一个视频
                        change(
                            currentPosition, holder, this@autoVideo, callback,
                            RecyclerAuto.VIDEO_CLOSE, first.element
                        )
                    }
                    else -> {
                        // f < first. 向下滚动. 可以不处理
                    }
                }
                // 重置数据
                first.element = f
                Log.e(MomentAdapter.tag, "onScrolled first重新赋值 ${first.element}")
            }

            val l = manager.findLastVisibleItemPosition()
            if (last.element == -1) {
                last.element = l
            }
            if (l != last.element) {
                when {
                    // A smaller last visible position means the old bottom row left the screen, so
                    // it is closed if it was playing.
                    l < last.element -> {
                        // 向顶部
                        change(
                            currentPosition, holder, this@autoVideo,
                            callback, RecyclerAuto.VIDEO_CLOSE, last.element
                        )
                    }
                    else -> {
                        // l > last. 可以不处理
                    }
                }
                // 重置数据
                last.element = l
            }

            // 首次滚动时播放顶部的视频
            if (position.element == -1) {
                // Runs while position is still -1, which is normally only the first call, and
                // plays the top row.
                position.element = first.element
                change(
                    currentPosition, holder, this@autoVideo, callback,
                    RecyclerAuto.VIDEO_PLAY, position.element
                )
            }
        }
    })
}
