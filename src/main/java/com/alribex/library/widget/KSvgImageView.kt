/*
 * Image view that tints its drawable with one color and sizes itself to the drawable's aspect
 * ratio. The color comes from the svg_color attribute or the color property. Drawables from XML,
 * setImageResource or setImageDrawable all pass through the overridden setImageDrawable, which
 * applies the tint before handing them to the parent. A color of 0, equal to Color.TRANSPARENT,
 * means no tint.
 */
package com.alribex.library.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat

import com.alribex.library.R
import com.alribex.library.anko.color
import com.alribex.library.anko.drawable

class KSvgImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, delStyleAttr: Int)
            : super(context, attrs, delStyleAttr) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.KSvgImageView)
        val color = typedArray.getColor(R.styleable.KSvgImageView_svg_color, Color.TRANSPARENT)
        typedArray.recycle()

        // This runs after super has already loaded any XML src, so the setter re-applies that
        // drawable with the tint. An unset attribute yields 0, which matches the initial value and
        // changes nothing.
        this.color = color
    }

    var color = 0
        set(value) {
            if (field == value) return
            field = value
            setImageDrawable(drawable)
        }

    /* 设置颜色资源 */
    fun setColorResId(@ColorRes colorResId: Int) {
        if (colorResId == 0) return
        this.color = this.color(colorResId)
    }

    /* 重写父方法，简化代码 */
    override fun setImageResource(resId: Int) {
        setImageDrawable(drawable(resId))
    }

    override fun setImageDrawable(drawable: Drawable?) {
        var tempDrawable = drawable

        // 合成 color 值
        if (color != Color.TRANSPARENT && tempDrawable != null) {
            tempDrawable.mutate() // 避免后面被改掉颜色
            DrawableCompat.setTint(tempDrawable, color)
        }

        super.setImageDrawable(tempDrawable)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSpaecMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // 获取当前的 drawable 的比例
        val drawable = drawable
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        val drawableRatio = drawableWidth.toFloat() / drawableHeight

        // 控件比例
        if (widthSpecMode == View.MeasureSpec.AT_MOST) width = drawableWidth
        if (heightSpaecMode == View.MeasureSpec.AT_MOST) height = drawableHeight
        val imageViewRatio = width.toFloat() / height
        // Shrinks the side that is too long for the drawable's ratio. A 100x50 drawable (ratio
        // 2.0) in an exact 300x300 spec gives 1.0 < 2.0, so height becomes 150 and the result is
        // 300x150. AT_MOST specs first take the intrinsic size.
        if (imageViewRatio < drawableRatio) {
            height = (width.toFloat() / drawableRatio).toInt()
        } else if (imageViewRatio > drawableRatio) {
            width = (height.toFloat() * drawableRatio).toInt()
        }

        // 设置真正的大小
        setMeasuredDimension(width, height)
    }
}
