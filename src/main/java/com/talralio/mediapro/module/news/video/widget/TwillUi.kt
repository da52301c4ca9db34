/*
 * Draws a hatching of parallel diagonal lines across the view. The line list is rebuilt whenever
 * the size, offset or distance changes. onDraw only strokes the cached lines, using a paint whose
 * color follows the color property.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Size
import android.view.View

import org.jetbrains.anko.dip

class TwillUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var offset: Float = context.dip(2).toFloat()
        set(value) {
            // Setting the same value skips the rebuild and the redraw.
            if (field == value) {
                return
            }
            field = value
            toCalculateLineList()
            invalidate()
        }

    var distance: Float = context.dip(5).toFloat()
        set(value) {
            if (field == value) {
                return
            }
            field = value
            toCalculateLineList()
            invalidate()
        }

    var color: Int = Color.DKGRAY
        set(value) {
            if (field == value) {
                return
            }
            field = value
            mPaint.color = value
            invalidate()
        }

    private var mUiSize: Size = Size(0, 0)
    private val mPaint: Paint = Paint().also {
        it.style = Paint.Style.STROKE
        it.strokeWidth = context.dip(1.5f).toFloat()
        it.color = Color.DKGRAY
    }

    private fun toCalculateLineList() {
        // One line per distance along the longer side, rounded up; a 100 x 40 view with distance 5
        // gets 20 lines.
        val length = Math.ceil((Math.max(mUiSize.width, mUiSize.height) / distance).toDouble())
            .toInt()
        mLineList.clear()
        for (index in 0 until length) {
            mLineList.add(
                LineVO(
                    PointF(index * distance + offset + index * distance, 0f),
                    PointF(0f, index * distance + offset + index * distance)
                )
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mUiSize = Size(w, h)
        toCalculateLineList()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mLineList.forEach { line ->
            canvas.drawLine(
                line.start.x,
                line.start.y,
                line.end.x,
                line.end.y,
                mPaint
            )
        }
    }

    private val mLineList = ArrayList<LineVO>()

    inner class LineVO(val start: PointF, val end: PointF)

}
