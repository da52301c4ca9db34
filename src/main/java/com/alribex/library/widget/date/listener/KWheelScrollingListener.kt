package com.alribex.library.widget.date.listener

import com.alribex.library.widget.date.KWheelView

/**
 * 滚轮状态监听
 * */
interface KWheelScrollingListener {

    // 滚动开始
    fun onScrollingStarted(wheel: KWheelView)

    // 滚动结束
    fun onScrollingFinished(wheel: KWheelView)
}
