/*
 * Lays out a loading animation with a text label to its right, centred in a linear layout. The
 * constructor reads styled attributes for the animation drawable, its width and height (each 20dp
 * unless set), the label text and the label colour. The text setters later change only the label.
 * On attach and detach, getAnimator is called on the animated view, and open or close runs only
 * when it returns non-null.
 */
package com.alribex.library.widget2021.loading

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.alribex.library.R
import com.alribex.library.anko.close
import com.alribex.library.anko.getAnimator
import com.alribex.library.anko.open
import org.jetbrains.anko.dip

class TextLoadingView : LinearLayout {

    /**
     * Property initializers run after the super constructor and before the constructor body, so
     * context is already set here.
     */
    private val mLoadingView: View = View(context)

    private val mTextView: TextView = TextView(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        gravity = Gravity.CENTER

        val array = context.obtainStyledAttributes(attrs, R.styleable.TextLoadingView)

        val iconSize = context.dip(20)
        // Width and height fall back to iconSize independently, so setting only one still leaves
        // the other at 20dp.
        val animatorWidth = array.getDimensionPixelSize(R.styleable.TextLoadingView_animator_width, iconSize)
        val animatorHeigh = array.getDimensionPixelSize(R.styleable.TextLoadingView_animator_height, iconSize)

        // A missing text attribute falls back to the library's default string resource.
        val text: String = array.getString(R.styleable.TextLoadingView_android_text) ?: context.getString(R.string.text_loading_view_text)
        val textColor = array.getColor(R.styleable.TextLoadingView_text_color, Color.BLACK)
        // Without an animator attribute the library's k_loading_anim drawable is used.
        val animator = array.getResourceId(R.styleable.TextLoadingView_animator, R.drawable.k_loading_anim)

        mLoadingView.setBackgroundResource(animator)
        addView(mLoadingView, LayoutParams(animatorWidth, animatorHeigh))

        mTextView.text = text
        mTextView.setTextColor(textColor)

        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The 5dp left margin is the gap between the animation and the label.
        params.setMargins(mTextView.context.dip(5), 0, 0, 0)
        addView(mTextView, params)

        // Recycled only after every attribute has been read.
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * A null AttributeSet means every attribute takes its default.
     */
    constructor(context: Context) : this(context, null, 0)

    fun setText(@StringRes resId: Int) {
        mTextView.setText(resId)
    }

    fun setText(text: CharSequence) {
        mTextView.text = text
    }

    fun setTextColor(@ColorInt color: Int) {
        mTextView.setTextColor(color)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching starts the animation.
        mLoadingView.getAnimator()?.open()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching closes it again, pairing with onAttachedToWindow.
        mLoadingView.getAnimator()?.close()
    }
}
