/*
 * Shows a title line above a smaller description line in a vertical LinearLayout, both filled from
 * an IDetailTitleVO. Construction builds the two TextViews, applies padding, reads optional text
 * sizes from the DetailTitleView styleable and, in the layout editor only, fills sample strings.
 * setup then hides the whole view for null input, or shows it and renders both strings through the
 * html extension.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.interfaces.IDetailTitleVO
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColor

class DetailTitleView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mTitleText: TextView
    private val mDescText: TextView

    init {
        mTitleText = TextView(context).apply {
            // The ARGB literal is a Long, so toInt() is needed to pass it as an Int colour (opaque
            // black).
            textColor = 0xff000000.toInt()
            setPadding(0, dip(10), 0, 0)
        }

        mDescText = TextView(context)

        orientation = VERTICAL
        val margin = dip(10)
        setPadding(margin, margin, margin, dip(3))
        addView(mTitleText)
        // The top margin reuses the 10dp padding value to keep the description apart from the
        // title.
        addView(mDescText, toGenerateLayoutParams(topMargin = margin))

        // text sizes are given in pixels, defaulting to 16sp / 10sp
        context.obtainStyledAttributes(attrs, R.styleable.DetailTitleView)
            .apply {
                // The sp(16) fallback is converted to pixels too, so both the attribute value and
                // the default match COMPLEX_UNIT_PX.
                mTitleText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(R.styleable.DetailTitleView_title_text_size, sp(16).toFloat())
                )
                mDescText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(R.styleable.DetailTitleView_describe_text_size, sp(10).toFloat())
                )
            }.recycle()

        // Only the layout preview gets the sample strings; at runtime both texts stay empty until
        // setup is called.
        if (isInEditMode) {
            mTitleText.setText(R.string.default_news_title)
            mDescText.setText(R.string.default_news_describe)
        }
    }

    fun setup(iDetailTitleVO: IDetailTitleVO?) {
        // GONE rather than INVISIBLE, so a missing title takes no space; the old texts stay in the
        // TextViews.
        if (iDetailTitleVO == null) {
            visibility = GONE
            return
        }

        // Visibility is set back on each call because an earlier null call may have hidden the
        // view.
        visibility = VISIBLE
        LogUtil.e("iDetailTitleVO.getIDetailTitleSTR(): ${iDetailTitleVO.getIDetailTitleSTR()}")
        mTitleText.html(iDetailTitleVO.getIDetailTitleSTR())
        mDescText.html(iDetailTitleVO.getIDetailTitleDESC())

    }

}
