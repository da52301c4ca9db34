/*
 * Callback that receives a KWheelView's old and new values whenever they change.
 */
package com.alribex.library.widget.date.listener

import com.alribex.library.widget.date.KWheelView

/**
* 滚轮事件监听
* */
interface KWheelChangedListener {

    fun onChanged(from: KWheelView, oldValue: Int, newValue: Int)
}
