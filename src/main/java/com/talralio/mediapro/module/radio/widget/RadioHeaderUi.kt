/*
 * Builds a header view in code: a background, then a vertical stack with a spacer of toolbar
 * height above a weighted area. That area centres a translucent card holding an 80dp icon and a
 * bold title. setup fills the icon from the cover preview URL and the title from the name. In the
 * layout editor the icon shows red and the title shows a sample string at 200dp height.
 */
package com.talralio.mediapro.module.radio.widget

import android.view.ViewGroup
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.radio.data.RadioDetailVO
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

import android.view.View

class RadioHeaderUi(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mIconView: ImageView = ImageView(context).apply {
        // A red fill only in editor preview makes the empty icon area visible.
        if (this@RadioHeaderUi.isInEditMode) setBackgroundColor(Color.RED)
    }

    private val mTitleView: TextView = TextView(context).apply {
        // Bold comes from the paint, not from a bold typeface.
        paint.isFakeBoldText = true
        // 20dp is converted to pixels and set in px, so the system font-size setting does not
        // scale the title.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dip(20).toFloat())
    }

    init {
        setBackgroundResource(R.drawable.user_center_bg)
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(context).also { it.toFitSystemWindow() }, toGenerateLayoutParams(height = dimen(R.dimen.k_toolbar_height)))
            // This area takes width MATCH_PARENT and weight 1, so it fills the height left below
            // the spacer.
            addView(RelativeLayout(context).apply {
                val h = dip(20)
                // Gives 20dp of padding on the left and right.
                setPadding(h, 0, dip(20), 0)
                addView(CardView(context).apply {
                    // White at alpha 0x80, about half opacity.
                    setCardBackgroundColor(Color.parseColor("#80FFFFFF"))
                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        val margin = dip(5)
                        addView(mIconView, toGenerateLayoutParams(width = dip(80), height = dip(80)))
                        // Height -2 is WRAP_CONTENT, so the title is only as tall as its text and
                        // sits centred beside the icon.
                        addView(mTitleView, toGenerateLayoutParams(height = -2).apply {
                            this.gravity = Gravity.CENTER_VERTICAL
                            leftMargin = margin
                        })
                    }, toGenerateLayoutParams(
                        leftMargin = dip(5),
                        topMargin = dip(5),
                        rightMargin = dip(5),
                        bottomMargin = dip(5)
                    ))
                }, toGenerateLayoutParams(height = dip(90)).apply {
                    // The card's 90dp height equals the 80dp icon plus the 5dp top and bottom
                    // margins of the inner row.
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                })
            }, toGenerateLayoutParams(width = -1, weight = 1f))
        }, toGenerateLayoutParams())
        if (isInEditMode) {
            mTitleView.setText(R.string.module_type_radio_live_title)
            // A fixed 200dp height lets the preview show the header without a parent layout.
            this.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(200))
        }
    }

    fun setup(data: RadioDetailVO) {
        // A missing cover passes null to load.
        mIconView.load(data.coverVO?.previewURL)
        mTitleView.text = data.name
    }

}
