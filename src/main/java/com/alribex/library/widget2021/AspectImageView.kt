/*
 * An ImageView that sizes itself to a fixed aspect ratio. The ratio comes from one of three codes,
 * set in XML or through aspect, and either width or height drives it. Unlike the layout version it
 * defaults to 16:9, clamps by the view's own maxWidth and maxHeight, and sets its measured size
 * directly without super.onMeasure.
 */
package com.alribex.library.widget2021

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alribex.library.R

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class AspectImageView : AppCompatImageView {

    companion object {
        const val ASPECT_16_9 = 0x00000001
        const val ASPECT_4_3 = 0x00000002
        const val ASPECT_1_1 = 0x00000003

        const val ASPECT_BY_WIDTH = 0x00000001
        const val ASPECT_BY_HEIGHT = 0x00000002

    }

    private var mRatioVal: Float = 16f / 9f
    private var mAspectBy = ASPECT_BY_WIDTH

    var aspect: Int = ASPECT_16_9
        set(value) {
            // Unknown codes are stored as 16:9, and the ratio below is taken from the stored
            // value, so the two always agree.
            field = when (value) {
                ASPECT_16_9,
                ASPECT_1_1,
                ASPECT_4_3 -> {
                    value
                }
                else -> {
                    ASPECT_16_9
                }
            }

            mRatioVal = when (field) {
                ASPECT_16_9 -> 16f / 9f
                ASPECT_1_1 -> 1f
                else -> 4f / 3f
            }
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        context.obtainStyledAttributes(attrs, R.styleable.AspectImageView).apply {
            aspect = getInt(R.styleable.AspectImageView_aspect_ratio, ASPECT_16_9)

            mAspectBy =
                getInt(R.styleable.AspectImageView_aspect_by, ASPECT_BY_WIDTH)
            recycle()
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        // Spec size clamped between the minimum and the view's max width; the spec mode is
        // ignored.
        var finalWidth =
            Math.max(minimumWidth, Math.min(maxWidth, widthSpecSize))

        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        var finalHeight =
            Math.max(minimumHeight, Math.min(maxHeight, heightSpecSize))

        if (mAspectBy == ASPECT_BY_WIDTH) {
            // E.g. width 640 at 16:9 gives height 360; padding is not added and fractions are
            // truncated.
            finalHeight = (finalWidth / mRatioVal).toInt()

        } else {
            // E.g. height 300 at 1:1 gives width 300.
            finalWidth = (finalHeight * mRatioVal).toInt()

        }
        // Because super.onMeasure is never called, the drawable's own size has no effect on the
        // result.
        super.setMeasuredDimension(

            finalWidth, finalHeight
        )
    }
}
