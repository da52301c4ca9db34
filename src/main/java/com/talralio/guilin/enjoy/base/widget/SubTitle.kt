/*
 * Draws a subtitle text view with a white background, styled text and a filled colored bar near
 * its left edge. Padding, colors, text size and paint are set once in the constructor. onMeasure
 * recomputes the bar's vertical extent from the measured height, and onDraw paints the bar over
 * the text using those values.
 */
package com.talralio.guilin.enjoy.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.alribex.library.anko.color
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/**
 * 副标题
 */
class SubTitle : TextView {

    // 矩形高度
    private var mRectHeight = 0
    // 矩形上边
    private var mTop = 0
    // 矩形宽度
    private val mRectWidth = context.dip(6)
    // 矩形左边距
    private val mLeft = context.dip(13)
    // 矩形画笔
    private val mPaint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 设置间距
        setPadding(context.dip(24), context.dip(10), 0, context.dip(10))
        // 设置背景为白色
        setBackgroundColor(color(android.R.color.white))
        // 设置文字颜色
        setTextColor(color(R.color.news_sub_title_text))
        // 设置文字大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimen(R.dimen.news_sub_title_text).toFloat())
        // 矩形画笔
        mPaint.color = color(R.color.news_sub_title_icon)
        mPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 计算矩形的高度、位置
        mRectHeight = (measuredHeight * 0.6).toInt()
        // The bar takes 60% of the height and is centered. A measured height of 100px gives a
        // height of 60 and a top of 20, so the bar spans 20 to 80.
        mTop = (measuredHeight - mRectHeight) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(
                mLeft.toFloat(),
                mTop.toFloat(),
                (mLeft + mRectWidth).toFloat(),
                (mTop + mRectHeight).toFloat(),
                mPaint
        )
    }
}
