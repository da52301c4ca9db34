/*
 * Draws the scanner's overlay on each onDraw. It asks the CameraManager for the framing square,
 * darkens the four bands around it, and then either shows the decoded bitmap in the square or
 * draws corner marks and a scan line that moves down one step per frame. While scanning it
 * schedules its own redraw of the square every 20 ms; drawResultBitmap stops that animation and
 * drawViewfinder resumes it.
 */
package com.alribex.library.app.qr.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.alribex.library.app.qr.camera.CameraManager

/**
 * Laid over the camera preview: darkens all but the framing square, draws its corners and a
 * moving scan line, and shows the decoded picture once a code is found.
 */
class ViewfinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cameraManager: CameraManager? = null
    private var resultBitmap: Bitmap? = null
    private var scanLineTop = 0

    fun setCameraManager(cameraManager: CameraManager?) {
        this.cameraManager = cameraManager
    }

    override fun onDraw(canvas: Canvas) {
        // Until the camera is open there is no framing square, so nothing is drawn and no redraw
        // is scheduled.
        val frame = cameraManager?.getFramingRect() ?: return
        val width = width
        val height = height
        paint.color = if (resultBitmap != null) RESULT_COLOR else MASK_COLOR
        // Top, left, right and bottom bands; the right and bottom bands start one pixel past
        // frame.right and frame.bottom.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), (frame.bottom + 1).toFloat(), paint)
        canvas.drawRect((frame.right + 1).toFloat(), frame.top.toFloat(), width.toFloat(), (frame.bottom + 1).toFloat(), paint)
        canvas.drawRect(0f, (frame.bottom + 1).toFloat(), width.toFloat(), height.toFloat(), paint)

        val bitmap = resultBitmap
        if (bitmap != null) {
            // Setting the colour also set the alpha, so this 0xA0 (160 of 255) applies only to the
            // bitmap, and the next colour assignment resets it.
            paint.alpha = 0xA0
            canvas.drawBitmap(bitmap, null, frame, paint)
            return
        }
        drawCorners(canvas, frame)
        // The scan line walks down the frame and starts again at its top.
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - LINE_HEIGHT) scanLineTop = frame.top
        paint.color = LASER_COLOR
        canvas.drawRect((frame.left + LINE_HEIGHT).toFloat(), scanLineTop.toFloat(), (frame.right - LINE_HEIGHT).toFloat(), (scanLineTop + LINE_HEIGHT).toFloat(), paint)
        scanLineTop += LINE_STEP
        // Only the square is invalidated, and only while no result bitmap is shown, since that
        // branch returns before this line.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom)
    }

    private fun drawCorners(canvas: Canvas, frame: Rect) {
        paint.color = CORNER_COLOR
        val l = CORNER_LENGTH
        val w = CORNER_WIDTH
        // Each corner is two bars, 48 pixels long and 10 thick, one running along each of the two
        // edges that meet there.
        canvas.drawRect(frame.left.toFloat(), frame.top.toFloat(), (frame.left + l).toFloat(), (frame.top + w).toFloat(), paint)
        canvas.drawRect(frame.left.toFloat(), frame.top.toFloat(), (frame.left + w).toFloat(), (frame.top + l).toFloat(), paint)
        canvas.drawRect((frame.right - l).toFloat(), frame.top.toFloat(), frame.right.toFloat(), (frame.top + w).toFloat(), paint)
        canvas.drawRect((frame.right - w).toFloat(), frame.top.toFloat(), frame.right.toFloat(), (frame.top + l).toFloat(), paint)
        canvas.drawRect(frame.left.toFloat(), (frame.bottom - w).toFloat(), (frame.left + l).toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.left.toFloat(), (frame.bottom - l).toFloat(), (frame.left + w).toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect((frame.right - l).toFloat(), (frame.bottom - w).toFloat(), frame.right.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect((frame.right - w).toFloat(), (frame.bottom - l).toFloat(), frame.right.toFloat(), frame.bottom.toFloat(), paint)
    }

    fun drawViewfinder() {
        val bitmap = resultBitmap
        resultBitmap = null
        // The old result bitmap is recycled here, so a bitmap handed to drawResultBitmap must not
        // be used by the caller after drawViewfinder.
        bitmap?.recycle()
        invalidate()
    }

    /**
     * Draws the decoded picture over the framing square instead of the scan line.
     */
    fun drawResultBitmap(barcode: Bitmap) {
        resultBitmap = barcode
        invalidate()
    }

    companion object {
        private const val ANIMATION_DELAY = 20L
        private const val LINE_HEIGHT = 6
        private const val LINE_STEP = 8
        private const val CORNER_LENGTH = 48
        private const val CORNER_WIDTH = 10
        private val MASK_COLOR = Color.parseColor("#60000000")
        private val RESULT_COLOR = Color.parseColor("#B0000000")
        private val LASER_COLOR = Color.parseColor("#FF22C35E")
        private val CORNER_COLOR = Color.parseColor("#FF22C35E")
    }
}
