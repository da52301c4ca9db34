/*
 * Draws one rounded bar, 100dp wide and 4dp tall with a 2dp corner radius, filled with the styled
 * android:color or a light grey default. onMeasure picks the view size, then centres the bar
 * inside the padding and stores its bounds in a shared RectF. onDraw paints that RectF, so it
 * relies on a measure pass having run first.
 */
package com.talralio.mediapro.module.videoLive.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.talralio.mediapro.R

import org.jetbrains.anko.dip
import kotlin.math.max

class VideoLiveDetailDragRectView: View {
    private val mPaint: Paint = Paint().also {
        it.style = Paint.Style.FILL
    }
    private val mWidthVal: Int = dip(100)
    private val mHeightVal: Int = dip(4)
    private var mRadiusVal: Float = dip(2).toFloat()
    /**
     * The setter keeps mPaint in step. The initializer bypasses it, so the paint only gets a
     * colour when the constructor assigns the styled value.
     */
    private var mShapeColorVal: Int = 0xFFCCCCCC.toInt()
        set(value) {
            field = value
            mPaint.color = value
        }
    private val mRectF = RectF()
    /**
     * Height floor for AT_MOST mode: the bar plus 10dp, so at least 14dp even with no padding.
     */
    private val mAtMostHeightVal = mHeightVal + dip(10)



    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.VideoLiveDetailDragRectView).apply {
            mShapeColorVal = getColor(R.styleable.VideoLiveDetailDragRectView_android_color, mShapeColorVal) ;recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Only AT_MOST falls back to content size. EXACTLY and UNSPECIFIED both take the spec size
        // as given.
        val realWidth = if (widthMode == MeasureSpec.AT_MOST) {
            paddingLeft + mWidthVal + paddingEnd
        } else {
            widthSize
        }
        val realHeight = if (heightMode == MeasureSpec.AT_MOST) {
            max(mAtMostHeightVal, paddingTop + mHeightVal + paddingBottom )
        } else {
            heightSize
        }
        // For example, realWidth 300px, no padding and a 100px bar give left = (300 - 100) / 2 =
        // 100. Dividing by 2f keeps half pixels.
        val left = paddingLeft + (realWidth - paddingLeft - paddingRight - mWidthVal) / 2f
        val top = paddingTop + (realHeight - paddingTop - paddingBottom - mHeightVal) / 2f
        mRectF.set(left, top, left + mWidthVal, top + mHeightVal)
        super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY))
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawRoundRect(mRectF, mRadiusVal, mRadiusVal, mPaint)
    }




}
