/*
 * Shows one image track on the video preview as an ImageView sized to its ImageVO, with a small
 * square handle in the bottom-right corner that resizes the image by dragging. setup copies the
 * VO's width and height into the image's layout params and loads its path; onMeasureChild measures
 * the image to exactly those dimensions and onLayout insets it by margin. The handle is visible
 * only when sCanEdit is set at onTrackTargetSetup. Its touch listener writes the new size straight
 * into the bound VO, then requests a layout so the next pass picks it up.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.vo.ImageVO
import com.alribex.library.anko.color
import com.talralio.mediapro.core.ankos2021.params
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load

import org.jetbrains.anko.dip

class ImagePreviewUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicPreviewUi<ImageVO>(context, attrs, defStyleAttr) {

    private val mImageView = ImageView(context)
    private val mResizeUi = ResizeUi(context)

    init {
        addView(mImageView, toGenerateLayoutParams(785, 401))
        if (isInEditMode) {
            mImageView.setImageResource(R.drawable.image_placeholder_4_3)
        }
        mResizeUi.visibility = View.GONE
        addView(mResizeUi, toGenerateLayoutParams())
        mResizeUi.setOnTouchListener(InnerResizeListener())
    }

    override fun onMeasureChild(widthMeasureSpec: Int, heightMeasureSpec: Int): Size {
        // With no VO bound, nothing is measured and the size is zero.
        val upVO = iVideoTrackVO ?: return Size(0, 0)
        mImageView.measure(
            MeasureSpec.makeMeasureSpec(upVO.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(upVO.height, MeasureSpec.EXACTLY)
        )
        // The handle receives the parent's specs unchanged and sets its own size.
        mResizeUi.measure(widthMeasureSpec, heightMeasureSpec)
        return Size(upVO.width, upVO.height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val rootMargin = margin
        // The image is inset by margin, so PreviewLayout, which places this view at the track
        // location minus margin, puts the image's corner exactly on the track location.
        mImageView.layout(
            rootMargin,
            rootMargin,
            rootMargin + mImageView.measuredWidth,
            rootMargin + mImageView.measuredHeight
        )
        mResizeUi.layout(
            measuredWidth - mResizeUi.measuredWidth,
            measuredHeight - mResizeUi.measuredHeight,
            measuredWidth,
            measuredHeight
        )
    }

    override fun onVideoTrackUpdate(vo: ImageVO) {
        super.onVideoTrackUpdate(vo)
        // Mirrors the VO size into the image's layout params so they agree with the exact size
        // onMeasureChild gives it.
        mImageView.params {
            it.width = vo.width
            it.height = vo.height
        }
    }

    override fun onTrackTargetSetup(vo: IVideoTrackVO?) {
        super.onTrackTargetSetup(vo)
        mResizeUi.visibility = if (sCanEdit) View.VISIBLE else View.GONE
    }

    override fun setup(vo: ImageVO) {
        super.setup(vo)
        onVideoTrackUpdate(vo)
        mImageView.load(vo.path)
        mImageView.alpha = vo.alpha
    }

    inner class ResizeUi(context: Context) : View(context) {
        /**
         * Side length of the square handle, 20 dp converted to pixels.
         */
        private val mSize = context.dip(20)
        private val mBackgroundPaint = Paint()
        private val mBackgroundRect = Rect()

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY)
            )
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            val strokeWidth = context.dip(1)
            val l = mSize - margin + context.dip(2)
            // The rect stops 1 dp inside the right and bottom edges so the 1 dp stroke drawn in
            // onDraw is not cut off.
            mBackgroundRect[l, l, width - strokeWidth] = height - strokeWidth
        }

        override fun onDraw(canvas: Canvas) {
            // The same rect is painted twice, first filled white and then outlined in base_blue
            // with a 1 dp stroke.
            mBackgroundPaint.color = Color.WHITE
            mBackgroundPaint.style = Paint.Style.FILL
            canvas.drawRect(mBackgroundRect, mBackgroundPaint)
            mBackgroundPaint.style = Paint.Style.STROKE
            mBackgroundPaint.strokeWidth = context.dip(1).toFloat()
            mBackgroundPaint.color = context.color(R.color.base_blue)
            canvas.drawRect(mBackgroundRect, mBackgroundPaint)
        }
    }

    inner class InnerResizeListener : OnTouchListener {
        /**
         * Width and height of the VO when the finger went down; each move is measured from this
         * snapshot, not from the previous move.
         */
        private val mOrientationSize = Point()
        /**
         * Raw screen coordinates are used because the handle moves as the image resizes, which
         * would shift view-relative coordinates under the finger.
         */
        private val mStartPointF = PointF()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (!sCanEdit) {
                return false
            }
            val upVo = iVideoTrackVO ?: return false
            val originalScale = upVo.originalScale
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mOrientationSize[upVo.width] = upVo.height
                    mStartPointF[event.rawX] = event.rawY
                }
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    // Resize along the dominant drag axis, keeping the original aspect ratio
                    val xOffset = event.rawX - mStartPointF.x
                    val yOffset = event.rawY - mStartPointF.y
                    // Offset magnitudes are compared, not signed values. For example, start at 200x100
                    // with originalScale 2 and drag by x+40, y+10: width becomes 240 and height
                    // 120.
                    if (Math.abs(xOffset) > Math.abs(yOffset)) {
                        // Dragging left past the starting size clamps the width at zero rather
                        // than letting it go negative.
                        upVo.width = (mOrientationSize.x + xOffset.toInt()).coerceAtLeast(0)
                        upVo.height = (upVo.width / originalScale).toInt()
                    } else {
                        upVo.height = (mOrientationSize.y + yOffset.toInt()).coerceAtLeast(0)
                        upVo.width = (originalScale * upVo.height).toInt()
                    }
                    // The VO is changed in place, so the new measure and layout pass reads the new
                    // size.
                    requestLayout()
                }
            }
            // Consuming ACTION_DOWN is what makes the view receive the move and up events that
            // follow.
            return true
        }
    }
}
