/*
 * A text view that paints a small filled circle as a bullet just left of its text. The padding
 * override adds 14dp on the left for the bullet and stores the caller's unshifted left value for
 * onDraw. The circle is centered on the first line's font height.
 */
package com.talralio.mediapro.module.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.talralio.mediapro.R
import com.alribex.library.anko.color

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/**
 * @Description : 新闻列表专辑子项
 */
class FeatureNewsItemView : AppCompatTextView {

    private val mPaint: Paint
    private val mRadius = context.dip(RADIUS).toFloat()
    /**
     * The circle's center x is measured from the unshifted left padding. It sits 4dp + 3dp = 7dp
     * in, so with a 3dp radius it covers 4dp to 10dp, clear of text starting at 14dp.
     */
    private val mCenterX = context.dip(MARGIN) + mRadius
    private var mPaddingLeft: Int

    init {
        mPaint = Paint()
        mPaddingLeft = paddingLeft
        // Runs the padding supplied by the constructor through the override, so it gains the 14dp
        // shift and mPaddingLeft records the unshifted value.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimen(R.dimen.news_sub_title_text).toFloat())
        mPaint.color = color(R.color.news_sub_title_icon)
        mPaint.style = Paint.Style.FILL
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mPaddingLeft = left
        // Each call adds 14dp to the value passed in, so callers must pass the unshifted left
        // padding. Passing the current paddingLeft would shift the text again.
        super.setPadding(left + context.dip(14), top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mFontMetrics = paint.fontMetrics
        // The y value is paddingTop plus half of (bottom - top) from the font metrics, the middle
        // of the first line. This holds no matter how tall the view is.
        canvas.drawCircle(mPaddingLeft + mCenterX,
                          paddingTop + (mFontMetrics.bottom - mFontMetrics.top) / 2,
                          mRadius,
                          mPaint
        )
    }

    companion object {
        const val RADIUS = 3
        const val MARGIN = 4
    }
}
