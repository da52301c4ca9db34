/*
 * Image view that measures itself as a square. Its side comes from either the width or the height
 * offered by the parent, chosen by the standard_type XML attribute, which is read once at
 * construction.
 */
package com.alribex.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.alribex.library.R

/**
 * 正方形 ImageView
 */
open class KSquareImage : AppCompatImageView {
    private var mStandardType = STANDARD_WIDTH

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor also ends here, so attributes are read for every instance. A
     * null attrs leaves the STANDARD_WIDTH default.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 初始化属性
        initializeAttr(attrs)
    }

    /**
     * 初始化属性
     */
    private fun initializeAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KSquareImage)
        mStandardType = typedArray.getInt(
            R.styleable.KSquareImage_standard_type, STANDARD_WIDTH
        )
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        val realWidth: Int
        val realHeight: Int
        // Only the spec sizes are used, never the modes. With a 300x500 spec, STANDARD_WIDTH gives
        // 300x300 and STANDARD_HEIGHT gives 500x500; any other attribute value keeps 300x500.
        when (mStandardType) {
            STANDARD_WIDTH -> {
                realWidth = width
                realHeight = width
            }
            STANDARD_HEIGHT -> {
                realWidth = height
                realHeight = height
            }
            else -> {
                realWidth = width
                realHeight = height
            }
        }
        super.setMeasuredDimension(realWidth, realHeight)
    }

    companion object {
        const val STANDARD_WIDTH = 1
        const val STANDARD_HEIGHT = 2
    }
}
