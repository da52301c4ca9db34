/*
 * A WebView that stores the position of each down touch and returns false for every move event, so
 * moves skip WebView's own touch handling. All other actions go through the normal WebView
 * handling after a log line. A private helper walks up the parent chain to the nearest
 * RecyclerView ancestor.
 */
package com.alribex.library.widget2021.recycler

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewParent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewFitWebView : WebView {

    private var oldX: Float = 0.0f
    private var oldY: Float = 0.0f

    private var newX: Float = 0.0f
    private var newY: Float = 0.0f

    private var mRecyclerView: RecyclerView? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.e("WebView", "onTouchEvent 1")

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Coordinates are relative to this view.
                newX = event.x
                newY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Move events are left unconsumed
                return false
            }
        }
        // Down and every action except move reach WebView here.
        return super.onTouchEvent(event)
    }

    /**
     * Recurses through parent after parent and returns the first RecyclerView found, or null once
     * the top of the chain has no parent.
     */
    private fun toGetParentRecyclerView(view: ViewParent?): RecyclerView? =
            when (view) {
                null -> {
                    null
                }
                is RecyclerView -> {
                    view
                }
                else -> {
                    toGetParentRecyclerView(view.parent)
                }
            }

}
