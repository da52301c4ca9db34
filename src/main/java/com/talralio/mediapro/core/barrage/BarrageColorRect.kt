/*
 * Draws a color swatch as two nested rounded rectangles: an outer 1dp stroke inset 1.5px, and an
 * inner fill inset 7.5px in the data's color. The outer border is visible only when the bound data
 * is selected. Assigning data recolors both paints and requests a redraw, and onDraw reuses one
 * RectF for both shapes.
 */
package com.talralio.mediapro.core.barrage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import org.jetbrains.anko.dip

class BarrageColorRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var data: BarrageColorData? = null
        set(value) {
            field = value
            // Null data leaves the paints at their last colors and skips invalidate, so the view
            // keeps its previous look.
            value ?: return
            mColorPaint.color = value.color
            // Selection is shown by stroking the border in the swatch's own color; an unselected
            // swatch gets a transparent border.
            mBorderPaint.color = if (value.isSelected) value.color else Color.TRANSPARENT
            invalidate()
        }

    /** 圆角值 */
    private val mCornerVal: Float = context.dip(4).toFloat()
    /** 边框内边距 */
    private val mBorderPad: Float = 1.5f
    /** 颜色块内边距 */
    private val mColorPad: Float = 7.5f

    private val mRectF = RectF()
    /** 绘制边框 */
    private val mBorderPaint = Paint().apply {
        color = Color.TRANSPARENT
        style = Paint.Style.STROKE
        strokeWidth = context.dip(1).toFloat()
    }
    /** 绘制颜色块 */
    private val mColorPaint = Paint().apply {
        style = Paint.Style.FILL
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mRectF.set(mBorderPad, mBorderPad, (width - mBorderPad), (height - mBorderPad))
        canvas.drawRoundRect(mRectF, mCornerVal, mCornerVal, mBorderPaint)
        // The larger inset leaves a 6px gap between the border and the fill.
        mRectF.set(mColorPad, mColorPad, (width - mColorPad), (height - mColorPad))
        canvas.drawRoundRect(mRectF, mCornerVal, mCornerVal, mColorPaint)
    }
}
