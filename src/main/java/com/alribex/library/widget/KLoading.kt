/*
 * A loading overlay inflated from a layout, with a message line and a frame animation taken from a
 * view's background. The animation starts when the view is attached to a window and stops when it
 * is detached. Every touch is consumed, so neither its children nor views beneath it get touches.
 */
package com.alribex.library.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alribex.library.R

class KLoading(context: Context) : RelativeLayout(context) {

    /*描述 message*/
    private var mDescribeT: TextView

    /*动画*/
    private var mAnimation: AnimationDrawable? = null

    init {
        View.inflate(context, R.layout.k_loading, this)
        mDescribeT = findViewById(R.id.text_describe)
        // Throws ClassCastException if that view's background is not an AnimationDrawable.
        mAnimation = findViewById<View>(R.id.k_loading_ui).background as AnimationDrawable

    }

    var message: String
        get() {
            return mDescribeT.text as String
        }
        set(value) {
            Log.d("KLoading", "message = $value")
            mDescribeT.text = value
        }

    /**
     * 调用很多次，默认开启
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("KLoading", "onAttachedToWindow")
        // Attaching again while the animation runs does not restart it.
        if (mAnimation?.isRunning != null && mAnimation!!.isRunning) return
        mAnimation!!.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("KLoading", "onDetachedFromWindow")
        if (mAnimation?.isRunning== true) mAnimation?.stop()
    }

    /**
     * Returns true without passing the event on, so no child is dispatched any touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
