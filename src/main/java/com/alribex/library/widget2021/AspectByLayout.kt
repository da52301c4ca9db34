/*
 * A FrameLayout that holds itself to a fixed aspect ratio. It reads a ratio code and the driving
 * side from XML attributes, clamps the offered size, derives the other side from the ratio, and
 * measures its children with exact specs. aspect maps the three codes to 16:9, 4:3 or 1:1.
 */
package com.alribex.library.widget2021

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alribex.library.R

@Suppress("MemberVisibilityCanBePrivate")
open class AspectByLayout : FrameLayout {

    companion object {
        const val ASPECT_16_9 = 0x00000001
        const val ASPECT_4_3 = 0x00000002
        const val ASPECT_1_1 = 0x00000003

        const val ASPECT_BY_WIDTH = 0x00000001
        const val ASPECT_BY_HEIGHT = 0x00000002
    }

    /**
     * Width divided by height; the aspect setter keeps it in step.
     */
    private var mRatioVal: Float = 4f / 3f
    private var mAspectBy = 0x00000001
    /**
     * Upper bounds used in onMeasure; at Integer.MAX_VALUE the clamp leaves the spec size as it
     * is.
     */
    private var mMaxWidth: Int = Integer.MAX_VALUE
    private var mMaxHeight: Int = Integer.MAX_VALUE

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.AspectByLayout).apply {
            // When the attribute is absent the default code 1 selects 16:9.
            aspect = getInt(R.styleable.AspectByLayout_aspect_ratio, 0x00000001)
            mAspectBy = getInt(R.styleable.AspectByLayout_aspect_by, ASPECT_BY_WIDTH)
            recycle()
        }
    }


    var aspect: Int = 0x00000001
        set(value) {
            // Unknown codes are stored as ASPECT_4_3; the ratio below is chosen from the raw
            // value, and any unknown code also falls to 4/3.
            field = when (value) {
                in intArrayOf(
                    ASPECT_16_9,
                    ASPECT_1_1,
                    ASPECT_4_3
                ) -> {
                    value
                }
                else -> {
                    ASPECT_4_3
                }
            }

            mRatioVal = when (value) {
                ASPECT_16_9 -> 16f / 9f
                ASPECT_1_1 -> 1f
                else -> 4f / 3f
            }
        }


    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        // Spec size clamped between minimumWidth and mMaxWidth; the incoming spec mode is ignored.
        val finalWidth =
            Math.max(minimumWidth, Math.min(mMaxWidth, widthSpecSize))

        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val finalHeight =
            Math.max(minimumHeight, Math.min(mMaxHeight, heightSpecSize))

        var specWidth =
            MeasureSpec.EXACTLY
        var specHeight =
            MeasureSpec.EXACTLY
        val newFinalWidth: Int
        val newFinalHeight: Int
        if (mAspectBy == ASPECT_BY_WIDTH) {
            newFinalWidth = finalWidth
            // Vertical padding is added on top, e.g. width 320 at 16:9 with 8 px top and bottom
            // padding gives 180 + 16 = 196.
            newFinalHeight = (finalWidth / mRatioVal).toInt() + paddingTop + paddingBottom

        } else {
            newFinalHeight = finalHeight
            // No padding is added here, e.g. height 300 at 4:3 gives width 400.
            newFinalWidth = (finalHeight * mRatioVal).toInt()

        }
        // EXACTLY specs make FrameLayout take exactly these sizes and measure its children against
        // them.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                newFinalWidth, specWidth
            ), MeasureSpec.makeMeasureSpec(newFinalHeight, specHeight)
        )
    }
}
