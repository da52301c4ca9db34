/*
 * Another loading view built from loading_layout_i. Like CLoadingUI, it animates its frame
 * drawable only while attached to a window and swallows all touches. Unlike CLoadingUI, it writes
 * any text straight to the label, so a blank message keeps the label visible but empty.
 * toSetupMessage resolves a string resource and routes it through the same setter.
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
import androidx.annotation.StringRes
import com.talralio.mediapro.R

class CLoadingUI_I @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val mDescribeT: TextView
    private var mAnimation: AnimationDrawable? = null

    init {
        inflate(context, R.layout.loading_layout_i, this)
        mDescribeT = findViewById(R.id.text_describe)
        val uiAnim = findViewById<View>(R.id.loading_anim_view).background
        // The cast throws ClassCastException during construction if the loading_anim_view
        // background is not an AnimationDrawable.
        mAnimation = uiAnim as AnimationDrawable
    }

    /**
     * The getter throws if the label holds a CharSequence that is not a String.
     */
    var message: String
        get() = mDescribeT.text as String
        set(value) {
            Log.d("CLoadingUI", "message = $value")
            mDescribeT.text = value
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
        val animation = mAnimation ?: return
        if (!animation.isRunning) return
        animation.stop()
    }

    // Swallow all touches while loading is shown
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = true

    /**
     * Throws Resources.NotFoundException when the id has no string resource.
     */
    fun toSetupMessage(@StringRes message: Int) {
        this.message = resources.getString(message)
    }
}
