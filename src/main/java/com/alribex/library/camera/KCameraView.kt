/*
 * Shows a camera preview in a TextureView, using a KCamera built in the constructor from the XML
 * facing attribute. The camera reports each preview size through a callback. That size becomes an
 * aspect ratio, and onMeasure shrinks one side to match it. Lifecycle, capture, recording and
 * flash calls pass straight through to the camera, and the host must call onResume and onPause
 * itself.
 */
package com.alribex.library.camera

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.alribex.library.R
import com.alribex.library.anko.getWindow
import com.alribex.library.app.interfaces.ILifeCircler

class KCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null , defStyleAttr: Int = 0) :
    TextureView(context, attrs, defStyleAttr) , ILifeCircler {
    companion object {
        /**
         * Conversion from screen rotation to JPEG orientation.
         */
        private val ORIENTATIONS = SparseIntArray()

        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }
    }
    /**
     * These ratio terms come from the last preview-size callback, and while either is 0, onMeasure
     * keeps the measure spec sizes unchanged.
     */
    private var mRatioWidth = 0
    private var mRatioHeight = 0
    private var mFacing = KCamera.Facing.Back

    private val mCamera: KCamera

    init {
        // Falls back to Back's type when the attribute is absent, and recycle returns the
        // TypedArray once the value has been read.
        context.obtainStyledAttributes(attrs , R.styleable.KCameraView).apply {
            mFacing = KCamera.Facing.get(getInt(R.styleable.KCameraView_facing , KCamera.Facing.Back.type))
            recycle()
        }
        // The camera is created after mFacing is read, so it gets the XML value rather than the
        // Back default.
        mCamera = KCamera.create(mFacing, this)
        // Each preview size the camera reports becomes the view's aspect ratio and triggers a new
        // layout pass.
        mCamera.setPreviewSizeChangedCallback { width, height ->
            setAspectRatio(width, height)
        }
    }



    override fun onResume() {
        mCamera.onResume()
    }

    override fun onPause() {
        mCamera.onPause()
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    private fun setAspectRatio(width: Int, height: Int) {
        // Zero passes this check and switches ratio sizing off in onMeasure.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        mRatioWidth = width
        mRatioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height)
        } else {
            // Compares the available width with the width the full height would need at this
            // ratio, and keeps the side that fits. Example: a 1080x1920 spec at ratio 3:4 gives
            // 1920*3/4=1440, and 1080 is smaller, so the view measures 1080x1440. A 1080x1200 spec
            // gives 1200*3/4=900, and 1080 is not smaller, so it measures 900x1200. Integer
            // division drops any fraction.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth)
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height)
            }
        }
    }

    /**
     * Configures the [android.graphics.Matrix] transformation of this view for the current
     * camera preview size and display rotation.
     *
     * @param viewWidth  The width of this view
     * @param viewHeight The height of this view
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {

        val size = mCamera.previewSize?:return
        val rotation = context.getWindow()?.windowManager?.defaultDisplay?.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, size.height.toFloat(), size.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale: Float = Math.max(
                viewHeight.toFloat() / size.height,
                viewWidth.toFloat() / size.width
            )
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90 * (rotation!! - 2).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, centerX, centerY)
        }
        setTransform(matrix)
    }

    /**
     * Forwarded unchanged, as are record and recordEnd, and this view adds no checks of its own.
     */
    fun capture() {
        mCamera.capture()
    }

    fun record() {
        mCamera.record()
    }

    fun recordEnd() {
        mCamera.recordEnd()
    }

    fun setCaptureCallback(callback : KCamera.ICaptureCallback) {
        mCamera.setCaptureCallback(callback)
    }

    fun setRecordCallback(callback: KCamera.IRecordCallback) {
        mCamera.setRecordCallback(callback)
    }

    /**
     * The view holds no copy, so both reads and writes go to the camera's own flashMode.
     */
    var flashMode : KCamera.FlashMode
        get() = mCamera.flashMode
        set(value) {
            mCamera.flashMode = value
        }
}
