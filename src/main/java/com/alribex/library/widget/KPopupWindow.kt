/*
 * A PopupWindow that only its nested Builder can create. The Builder collects size, content view,
 * background and a shadow flag, and create applies them in that order. The background is either
 * the given drawable or a rounded rectangle filled with a color. With the shadow flag set, each
 * show dims the host Activity window from 1 to 0.4 alpha over 360 ms, and dismiss brightens it
 * back over 320 ms. show(anchor, align) places the content around the anchor's screen position,
 * using the size measured when the content view was set.
 */
package com.alribex.library.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.alribex.library.enums.KAlign

/**
 * The private constructor leaves Builder.create as the only way to build one.
 */
class KPopupWindow private constructor(val context: Context) : PopupWindow(context) {
    private var mUseWindowShadow = false
    /**
     * The window alpha reached while the popup is shown; 1 means fully opaque.
     */
    private var mShowAlpha = .4f

    companion object {
        /**
         * Same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
         */
        const val MATCH_PARENT = -1
        const val WRAP_CONTENT = -2
        /**
         * Turns a popup width or height into a measure spec. WRAP_CONTENT becomes UNSPECIFIED, so
         * the content takes its natural size, and any other value becomes EXACTLY; a width of 300
         * is measured at exactly 300.
         */
        private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
            val mode: Int = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
                View.MeasureSpec.UNSPECIFIED
            } else {
                View.MeasureSpec.EXACTLY
            }
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
        }
    }

    init {
        // Popups open and close with the platform dialog animation.
        animationStyle = android.R.style.Animation_Dialog
    }

    override fun setContentView(contentView: View?) {
        // A null view is ignored. Measuring here uses the current width and height, so they must
        // be set first, as create does; show(anchor, align) reads the measured size.
        contentView ?: return
        super.setContentView(contentView)
        contentView.measure(makeDropDownMeasureSpec(width), makeDropDownMeasureSpec(height))
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        startAnimator(showAnimator())
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        startAnimator(showAnimator())
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        startAnimator(showAnimator())
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        startAnimator(showAnimator())
    }

    override fun dismiss() {
        // Read before super.dismiss, which clears isShowing, so that dismissing a hidden popup
        // does not brighten the window.
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing) startAnimator(dismissAnimator())
    }

    private fun startAnimator(animator: ValueAnimator) {
        // With the shadow flag off, no animator runs and the window alpha is never touched.
        if (!mUseWindowShadow) return
        animator.start()
    }

    private fun showAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(1f, mShowAlpha)
        animator.addUpdateListener { animation -> setWindowBackgroundAlpha(animation.animatedValue as Float) }
        animator.duration = 360
        return animator
    }

    private fun dismissAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(mShowAlpha, 1f)
        animator.addUpdateListener { animation -> setWindowBackgroundAlpha(animation.animatedValue as Float) }
        animator.duration = 320
        return animator
    }

    private fun setWindowBackgroundAlpha(alpha: Float) {
        // Throws ClassCastException unless the popup was built with an Activity context. This is
        // reached only when the shadow flag is on.
        val window = (context as Activity).window
        //设置屏幕透明度0.0-1.0 1表示完全不透明
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    /**
     * For an anchor at (100, 500) sized 200x50 and content sized 120x80, Bottom gives x = 100 +
     * (200 - 120) / 2 = 140 and y = 500 + 50 = 550. Top gives y = 500 - 80 = 420.
     */
    @Suppress("UNUSED")
    fun show(anchor: View, align: KAlign) {
        val location = intArrayOf(0, 0)
        anchor.getLocationOnScreen(location)
        // Gives the size measured in setContentView; if the content was never measured it reads 0.
        val contentWidth = contentView.measuredWidth
        val contentHeight = contentView.measuredHeight
        val anchorWidth = anchor.width
        val anchorHeight = anchor.height
        var xoff = 0
        var yoff = 0
        when (align) {
            KAlign.Left -> {
                xoff = location[0] - contentWidth
                yoff = location[1] + (anchorHeight - contentHeight) / 2
            }
            KAlign.TopLeft -> {
                xoff = location[0]
                yoff = location[1] - contentHeight
            }
            KAlign.Top -> {
                xoff = location[0] + (anchorWidth - contentWidth) / 2
                yoff = location[1] - contentHeight
            }
            KAlign.TopRight -> {
                xoff = location[0] + (anchorWidth - contentWidth)
                yoff = location[1] - contentHeight
            }
            KAlign.Right -> {
                xoff = location[0] + anchorWidth
                yoff = location[1] + (anchorHeight - contentHeight) / 2
            }
            KAlign.BottomRight -> {
                xoff = location[0] + (anchorWidth - contentWidth)
                yoff = location[1] + anchorHeight
            }
            KAlign.Bottom -> {
                xoff = location[0] + (anchorWidth - contentWidth) / 2
                yoff = location[1] + anchorHeight
            }
            KAlign.BottomLeft -> {
                xoff = location[0]
                yoff = location[1] + anchorHeight
            }
            KAlign.Center -> {
                xoff = location[0] + (anchorWidth - contentWidth) / 2
                yoff = location[1] + (anchorHeight - contentHeight) / 2
            }
        }
        // Top-start gravity makes x and y offsets from the screen's top-start corner, which
        // matches the anchor's on-screen coordinates.
        showAtLocation(anchor, Gravity.TOP or Gravity.START, xoff, yoff)
    }

    /**
     * Collects settings and applies them to a new popup in create. Each setter returns the builder
     * for chaining.
     */
    class Builder(private val context: Context) {

        //默认包裹内容
        private var mWidth: Int = FrameLayout.LayoutParams.WRAP_CONTENT
        private var mHeight: Int = FrameLayout.LayoutParams.WRAP_CONTENT
        private var mContentView: View? = null
        private var mBackgroundDrawable: Drawable? = null
        /**
         * A color of 0 is fully transparent. The 20 px corner radius is used only for the color
         * background.
         */
        private var mBackgroundColor: Int = 0
        private var mBackgroundCorner: Int = 20
        private var mUseWindowShadow: Boolean = false

        fun setWidth(width: Int): Builder {
            this.mWidth = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.mHeight = height
            return this
        }

        fun setContentView(layoutId: Int): Builder {
            // Inflating with a null root ignores the layout params of the layout's root element.
            val view = LayoutInflater.from(context).inflate(layoutId, null)
            setContentView(view)
            return this
        }

        fun setContentView(view: View): Builder {
            this.mContentView = view
            return this
        }

        fun setBackground(drawable: Drawable?): Builder {
            this.mBackgroundDrawable = drawable
            return this
        }

        fun setBackground(drawable: Int): Builder {
            // The resource id is resolved into a drawable right away, using the builder's context.
            this.mBackgroundDrawable = ContextCompat.getDrawable(context, drawable)
            return this
        }

        /**
         * Takes effect only when no drawable is set, since create uses a set drawable first.
         */
        fun setBackgroundColor(color: Int, corner: Int = 20): Builder {
            this.mBackgroundColor = color
            this.mBackgroundCorner = corner
            return this
        }

        fun setUseWindowShadow(mUseWindowShadow: Boolean): Builder {
            this.mUseWindowShadow = mUseWindowShadow
            return this
        }

        fun create(): KPopupWindow {
            // Width and height are set before the content view, so its measure in setContentView
            // sees them.
            val window = KPopupWindow(context)
            window.width = mWidth
            window.height = mHeight
            window.contentView = mContentView
            val backgroundDrawable = mBackgroundDrawable ?: run {
                val radius = mBackgroundCorner.toFloat()
                // 四个角各两个半径值
                val radiusArray = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                val shape = RoundRectShape(radiusArray, null, null)
                val drawable = ShapeDrawable(shape)
                drawable.paint.color = mBackgroundColor
                drawable.paint.style = Paint.Style.FILL
                drawable
            }
            window.setBackgroundDrawable(backgroundDrawable)
            window.mUseWindowShadow = mUseWindowShadow
            // With outside touches enabled and the popup focusable, a tap outside the popup
            // dismisses it, and the popup takes key focus while it is shown.
            window.isOutsideTouchable = true
            window.isFocusable = true
            return window
        }

        @Suppress("UNUSED")
        fun show(anchor: View, align: KAlign = KAlign.BottomLeft): KPopupWindow {
            val window = create()
            window.show(anchor, align)
            return window
        }
    }
}
