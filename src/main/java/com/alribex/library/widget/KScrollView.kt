/*
 * Extends ScrollView so that every scroll position change is passed on to a single registered
 * callback after the framework has handled it. Callers register either an IScrollCallback or a
 * four-argument lambda, and each registration replaces the previous one.
 */
package com.alribex.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 带监听的 ScrollView
 */
class KScrollView : ScrollView {
    private var mScrollCallback: IScrollCallback? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onScrollChanged(
        l: Int, t: Int, oldL: Int, oldT: Int
    ) {
        super.onScrollChanged(l, t, oldL, oldT)
        // Runs after super, so the view's scroll state is already updated. With nothing
        // registered, the change is ignored.
        mScrollCallback?.onScroll(l, t, oldL, oldT)
    }

    fun setScrollCallback(callback: IScrollCallback) {
        mScrollCallback = callback
    }

    fun setScrollCallback(callback: (Int, Int, Int, Int) -> Unit) {
        setScrollCallback(object : IScrollCallback {
            override fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                callback(scrollX, scrollY, oldScrollX, oldScrollY)
            }
        })
    }

    interface IScrollCallback {
        /**
         * 当滚动改变时的回调
         */
        fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }
}
