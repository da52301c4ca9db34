/*
 * Two matrices drive the picture. mBaseMatrix fits the drawable to the view, and mMatrix gathers
 * pinch and drag on top of it. Each change ends in toApply, which combines the two, corrects the
 * position and sets imageMatrix.
 */
package com.talralio.mediapro.module.imagegroup.large

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * 大图查看：图片按宽度铺满居中显示，双指缩放(1~4倍)，放大后可拖动
 */
class XImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val mBaseMatrix = Matrix()
    private val mMatrix = Matrix()
    private var mScale = 1f
    private var mLastX = 0f
    private var mLastY = 0f

    private val mScaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the total scale to 1..4. At mScale 3.5 with a detector factor of 1.5, 5.25
            // becomes 4, so the applied factor is 4/3.5 ≈ 1.14.
            val factor = (mScale * detector.scaleFactor).coerceIn(1f, 4f) / mScale
            mScale *= factor
            mMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            toApply()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setImage(bitmap: Bitmap) {
        setImageBitmap(bitmap)
        toReset()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        toReset()
    }

    private fun toReset() {
        val d = drawable ?: return
        // Waits until layout gives a width and the drawable has a size, which avoids dividing by
        // zero.
        if (width == 0 || d.intrinsicWidth <= 0) return
        val scale = width.toFloat() / d.intrinsicWidth
        // A 1000x500 image in a 500x800 view gets scale 0.5, height 250 and top (800-250)/2 = 275.
        // An image taller than the view starts at 0.
        val top = ((height - d.intrinsicHeight * scale) / 2).coerceAtLeast(0f)
        mBaseMatrix.setScale(scale, scale)
        mBaseMatrix.postTranslate(0f, top)
        mMatrix.reset()
        mScale = 1f
        toApply()
    }

    private fun toApply() {
        val m = Matrix(mBaseMatrix).apply { postConcat(mMatrix) }
        // 不允许拖出可视区域
        val d = drawable
        if (d != null) {
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            m.mapRect(rect)
            var dx = 0f
            var dy = 0f
            // On each axis, a picture no larger than the view is centred. A larger one moves only
            // far enough to close a gap at an edge.
            if (rect.width() <= width) dx = (width - rect.width()) / 2 - rect.left
            else if (rect.left > 0) dx = -rect.left
            else if (rect.right < width) dx = width - rect.right
            if (rect.height() <= height) dy = (height - rect.height()) / 2 - rect.top
            else if (rect.top > 0) dy = -rect.top
            else if (rect.bottom < height) dy = height - rect.bottom
            // The correction also goes into mMatrix, so the next gesture starts from the corrected
            // position.
            mMatrix.postTranslate(dx, dy)
            m.postTranslate(dx, dy)
        }
        imageMatrix = m
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mScaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { mLastX = event.x; mLastY = event.y }
            MotionEvent.ACTION_MOVE -> {
                if (mScale > 1f && !mScaleDetector.isInProgress) {
                    mMatrix.postTranslate(event.x - mLastX, event.y - mLastY)
                    toApply()
                }
                mLastX = event.x; mLastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Moves the drag reference to a finger that stays down, so the next MOVE does not
                // jump by the distance between the fingers.
                val i = if (event.actionIndex == 0) 1 else 0
                mLastX = event.getX(i); mLastY = event.getY(i)
            }
        }
        // 未放大时不拦截，交给外层左右翻页
        parent?.requestDisallowInterceptTouchEvent(mScale > 1f)
        // Claiming DOWN keeps the gesture coming to this view.
        return mScale > 1f || event.actionMasked == MotionEvent.ACTION_DOWN
    }
}
