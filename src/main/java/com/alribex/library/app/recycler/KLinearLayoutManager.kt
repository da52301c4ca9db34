/*
 * A LinearLayoutManager that smooth-scrolls with an AdvertiseLinearSmoothScroller, as the grid
 * manager does, and makes every child layout params a KRecyclerView.LayoutParams, so each child
 * carries the outRect field that class adds.
 */
package com.alribex.library.app.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.widget2021.recycler.AdvertiseLinearSmoothScroller

class KLinearLayoutManager constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    val context: Context

    constructor(context: Context) : this(context, RecyclerView.VERTICAL, false)

    init {
        this.context = context
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller = AdvertiseLinearSmoothScroller(context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * Both dimensions default to WRAP_CONTENT, whatever the orientation.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return KRecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // Each branch ends in the same class, but the smart cast picks a different copy
        // constructor: the RecyclerView.LayoutParams one for existing KRecyclerView params, the
        // margin one for MarginLayoutParams, and the plain ViewGroup.LayoutParams one otherwise.
        return if (lp is KRecyclerView.LayoutParams) {
            KRecyclerView.LayoutParams(lp)
        } else if (lp is ViewGroup.MarginLayoutParams) {
            KRecyclerView.LayoutParams(lp)
        } else {
            KRecyclerView.LayoutParams(lp)
        }
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        return KRecyclerView.LayoutParams(c, attrs)
    }

}
