/*
 * Lets Kotlin callers register a lambda on a KWheelView; each change passes the view, the old
 * value and the new value to it.
 */
package com.alribex.library.widget.date

import com.alribex.library.widget.date.listener.KWheelChangedListener

/**
 * 滑动回调
 */
inline fun KWheelView.addChangingListener(crossinline callback: (from: KWheelView, oldValue: Int, newValue: Int) -> Unit) {
    addChangingListener(object : KWheelChangedListener {
        override fun onChanged(from: KWheelView, oldValue: Int, newValue: Int) {
            callback.invoke(from, oldValue, newValue)
        }
    })
}
