/*
 * Adds even spacing around RecyclerView items and can paint that spacing in a color.
 * getItemOffsets works out each child's offsets from its share of the row, which is its span share
 * under a GridLayoutManager and the full width otherwise. It stores the Rect in
 * KRecyclerView.LayoutParams so that onDraw can paint the area around the child. changePos is
 * state shared between calls: it holds the position after the last full-width item, so grid
 * columns are counted from there, and results depend on the order in which positions are measured.
 */
package com.alribex.library.app.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class KSpaceItemDecoration constructor(
        space: Int,
        private val margin: Boolean,
        color: Int = 0,
        gravity: Int = OrientationHelper.VERTICAL) : RecyclerView.ItemDecoration() {

    private val mDividerPaint = Paint()
    private val mGravity: Int = gravity
    private var mGap: Int = space
    private var mHalfGap: Int = 0
    private var changePos = 0

    init {
        // Example: space 5 gives a half gap of 2 and a gap of 4, and space 1 is raised to 2,
        // giving a half gap of 1.
        this.mGap = if (this.mGap < 2) 2 else this.mGap
        this.mHalfGap = this.mGap / 2
        this.mGap = this.mHalfGap * 2
        this.mDividerPaint.color = color
        this.mDividerPaint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val i = parent.getChildAdapterPosition(view)
        val mLayout = parent.layoutManager
        val td: Int
        val f: Float
        when {
            // f is the item's share of the row, and 1.0 means the item spans the full width.
            mLayout is GridLayoutManager -> {
                td = mLayout.spanCount
                val spanSize = mLayout.spanSizeLookup.getSpanSize(i)
                f = spanSize.toFloat() / td.toFloat()
            }
            else -> {
                td = 1
                f = 1.0f / td.toFloat()
            }
        }

        if (f == 1.0f) {
            // In a vertical list, a full-width item gets a half gap below it and, unless it is the
            // first, above it; its sides get space only when margin is set.
            if (mGravity == OrientationHelper.VERTICAL) {
                outRect.left = if (margin) mHalfGap else 0; outRect.right = if (margin) mHalfGap else 0
                outRect.bottom = mHalfGap
                if (i != 0) outRect.top = mHalfGap
            } else {
                outRect.top = if (margin) mHalfGap else 0; outRect.bottom = if (margin) mHalfGap else 0
                // In a horizontal list without margin, the first and last items get no gap on
                // their outer edge.
                outRect.left = if (margin) mHalfGap else if (i == 0) 0 else mHalfGap
                outRect.right = if (margin) mHalfGap else if (i >= (parent.adapter?.itemCount ?: 0) - 1) 0 else mHalfGap
            }
            // Grid columns after this item are counted from the next position.
            changePos = i + 1
        } else {
            // Example: with spanCount 3 and changePos 2, position 5 gives 3 % 3 == 0, the first
            // column, and position 4 gives (4-2+1) % 3 == 0, the last column.
            if ((i - changePos) % td == 0) {//第一个.
                outRect.left = if (margin) mHalfGap else 0; outRect.right = mHalfGap
            } else if ((i - changePos + 1) % td == 0) {//最后一个.
                outRect.right = if (margin) mHalfGap else 0; outRect.left = mHalfGap
            } else {//中间.
                outRect.left = mHalfGap; outRect.right = mHalfGap
            }
            outRect.top = mHalfGap; outRect.bottom = mHalfGap
        }
        // Saving the offsets lets onDraw rebuild the area around the child.
        if (view.layoutParams is KRecyclerView.LayoutParams) {
            (view.layoutParams as KRecyclerView.LayoutParams).outRect = outRect
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // A color of 0 is the default and turns painting off.
        if (mDividerPaint.color == 0) return
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            if (child.layoutParams is KRecyclerView.LayoutParams) {
                val outRect = (child.layoutParams as KRecyclerView.LayoutParams).outRect
                if (outRect != null) {
                    // The rectangle covers the child plus its offsets; decorations draw before the
                    // children, so an opaque child hides the middle and the color shows in the
                    // gaps.
                    val left = child.left - outRect.left
                    val top = child.top - outRect.top
                    val right = child.right + outRect.right
                    val bottom = child.bottom + outRect.bottom
                    c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mDividerPaint)
                    println("KSpaceItemDecoration rect.left=${outRect.left}, rect.top=${outRect.top},rect.right=${outRect.right},rect.bottom=${outRect.bottom}")
                }
            }
        }
    }
}
