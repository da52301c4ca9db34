/*
 * A GridLayoutManager whose smoothScrollToPosition uses an AdvertiseLinearSmoothScroller built
 * from the stored context; the two-argument constructor defaults to a vertical, non-reversed grid.
 */
package com.alribex.library.app.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.widget2021.recycler.AdvertiseLinearSmoothScroller

class KGridLayoutManager constructor(
        context: Context,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    val context: Context

    constructor(context: Context, spanCount: Int) : this(context, spanCount, RecyclerView.VERTICAL, false)

    init {
        this.context = context
    }

    /**
     * The recyclerView and state arguments are ignored; only position becomes the scroller's
     * target before startSmoothScroll runs it.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller = AdvertiseLinearSmoothScroller(context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

}
