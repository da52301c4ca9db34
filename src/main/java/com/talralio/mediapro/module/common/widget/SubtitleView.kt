/*
 * A text view with a filled vertical bar drawn before its text. The bar is 3dp wide and starts
 * 13dp from the view's left edge, not from the padding. The text is pushed 24dp further right by
 * the padding override. onMeasure sets the bar's height to the text size and centers it vertically
 * in the content area.
 */
package com.talralio.mediapro.module.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.talralio.mediapro.R
import com.alribex.library.anko.color

import org.jetbrains.anko.dip

/**
 * @Description : 用于简单解决小标题装饰
 */
class SubtitleView : AppCompatTextView {

    private val mRectF: RectF
    private val mPaint: Paint

    init {
        mRectF = RectF()
        // These x values are absolute view coordinates, so the bar ignores any left padding.
        mRectF.left = context.dip(13).toFloat()
        mRectF.right = mRectF.left + context.dip(3)
        mPaint = Paint()
        mPaint.color = color(R.color.news_sub_title_icon)
        mPaint.style = Paint.Style.FILL
        // Re-applies the constructor's padding through the override to add the 24dp text offset.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left + context.dip(24), top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mHeight = textSize
        val free = measuredHeight - paddingTop - paddingBottom
        // Centers a bar as tall as textSize within the padded height. For example, measuredHeight
        // 100, padding 10/10 and textSize 40 give free = 80, top = 10 + 20 = 30 and bottom = 70.
        mRectF.top = paddingTop + (free - mHeight) / 2
        mRectF.bottom = mRectF.top + mHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(mRectF, mPaint)
    }
}
