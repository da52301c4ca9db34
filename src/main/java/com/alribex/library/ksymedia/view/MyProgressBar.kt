/*
 * A ProgressBar that paints its progress as a white percentage label centered over the bar.
 * setProgress rebuilds the label text before delegating to ProgressBar, and onDraw paints that
 * label after the standard bar drawing.
 */
package com.alribex.library.ksymedia.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.widget.ProgressBar

class MyProgressBar : ProgressBar {
    internal lateinit var text: String
    internal lateinit var mPaint: Paint

    constructor(context: Context) : super(context) {
        println("1")
        initText()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        println("2")
        initText()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        println("3")
        initText()
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        setText(progress)
        super.setProgress(progress)

    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = Rect()
        this.mPaint.getTextBounds(this.text, 0, text.length, rect)
        // Text bounds are measured from the baseline origin, so subtracting their center from the
        // view's half-size centers the label; e.g. width 200 and a label spanning 0..40 gives x =
        // 100 - 20 = 80.
        val x = (width / 2 - rect.centerX()).toFloat()
        val y = (height / 2 - rect.centerY()).toFloat()
        canvas.drawText(this.text, x, y, this.mPaint)
    }

    private fun initText() {
        this.mPaint = Paint()
        this.mPaint.color = Color.WHITE
    }

    private fun setText(progress: Int) {
        Log.e("progress", "=$progress")
        // Integer percentage: progress 37 with max 200 gives 3700 / 200 = 18, so "18%"; a max of 0
        // makes this division throw ArithmeticException.
        this.text = (progress * 100 / max).toString() + "%"
    }
}
