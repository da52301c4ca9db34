/*
 * A ViewPager whose swiping can be switched off, since both touch handling and touch interception
 * reach ViewPager only while scrolling is enabled.
 */
package com.alribex.library.widget.banner.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class KBannerViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var scrollable = true

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Refused when disabled, or when currentItem and childCount are both 0; returning false
        // leaves the event unconsumed, so the parent gets it.
        return if (scrollable && (currentItem != 0 || childCount != 0)) super.onTouchEvent(ev) else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollable && (currentItem != 0 || childCount != 0)) super.onInterceptTouchEvent(ev) else false
    }

    /**
     * 是否可以滚动
     * @param scrollable 传入true，可进行滚动
     */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

}
