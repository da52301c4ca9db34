/*
 * A loading view that inflates a text line and a frame-animated background. It runs the animation
 * only while attached to a window and consumes every touch. Its message setter hides the text when
 * the value is blank.
 */
package com.talralio.mediapro.core.network.weight

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R

class CLoadingUI @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val mDescribeT: TextView
    private var mAnimation: AnimationDrawable? = null

    init {
        inflate(context, R.layout.loading_layout, this)
        mDescribeT = findViewById(R.id.text_describe)
        val uiAnim = findViewById<View>(R.id.loading_ui).background
        // The cast throws ClassCastException, and construction fails, if the loading_ui background
        // is not an AnimationDrawable.
        mAnimation = uiAnim as AnimationDrawable
    }

    /**
     * The getter casts the TextView's CharSequence to String, so it throws if the text was set as
     * another CharSequence type, such as a spanned one.
     */
    var message: String
        get() = mDescribeT.text as String
        set(value) {
            Log.d("CLoadingUI", "message = $value")
            // Whitespace-only input such as "  " counts as empty. In that case the previous text
            // stays in the view but is hidden.
            if (value.trim().isEmpty()) {
                mDescribeT.visibility = View.GONE
            } else {
                mDescribeT.visibility = View.VISIBLE
                mDescribeT.text = value
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("CLoadingUI", "onAttachedToWindow")
        val animation = mAnimation ?: return
        if (animation.isRunning) return
        animation.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("CLoadingUI", "onDetachedFromWindow")
        // Stopping on detach means frames never advance for a view that is out of the window. A
        // later re-attach starts the animation again.
        val animation = mAnimation ?: return
        if (!animation.isRunning) return
        animation.stop()
    }

    // Swallow all touches while loading is shown
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = true

}
