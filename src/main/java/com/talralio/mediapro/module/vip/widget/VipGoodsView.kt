/*
 * Builds a horizontal product card with an 80dp cropped cover on the left and, on the right, a
 * column holding a bold title, a two-line shaded description and a row of current and
 * struck-through original prices. The views are created by property initializers with placeholder
 * resource text. setup later replaces the placeholders with the VipGoodsViewVO's name,
 * description, both price strings and cover image, and can be called again on the same instance.
 */
package com.talralio.mediapro.module.vip.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.module.vip.data.VipGoodsViewVO
import com.alribex.library.anko.color
import com.alribex.library.anko.htmlText
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.sp
import org.jetbrains.anko.wrapContent

/**
 * 功能：VIP 商品卡片
 */
class VipGoodsView : LinearLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    /**
     * As in the other card, the property initializers below run before this body, so every child
     * view is already built when it is added.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL

        addView(mImageView, toGenerateLayoutParams(context.dip(80), context.dip(80)))

        // A single 5dp value serves as the description's top margin, the gap between the two
        // prices and the text column's left margin.
        val margin = context.dip(5)

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            addView(mTitleView, toGenerateLayoutParams(wrapContent, wrapContent))

            addView(mDescView, toGenerateLayoutParams(height = wrapContent, topMargin = margin))

            val price = LinearLayout(context).apply {
                orientation = HORIZONTAL
                addView(mCurrentPriceTextView, toGenerateLayoutParams(wrapContent, wrapContent))
                addView(mOriPriceTextView, toGenerateLayoutParams(wrapContent, wrapContent, leftMargin = margin))
            }

            addView(price, toGenerateLayoutParams(height = wrapContent))
        }
        // Zero width with weight 1 makes the column fill the width left beside the image.
        addView(layout, toGenerateLayoutParams(width = 0, height = wrapContent, weight = 1f, leftMargin = margin))
    }

    private val mImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val mTitleView = TextView(context).apply {
        paint.isFakeBoldText = true
        setText(R.string.vip_goods_title)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(16).toFloat())
    }

    private val mDescView = TextView(context).apply {
        padding = context.dip(5)
        // setLines fixes the box at exactly two lines, so a short description still takes two
        // lines of height and longer text does not grow the card.
        setLines(2)
        setBackgroundColor(color(R.color.goods_desc))
        // The hint shows whenever the text set in setup is empty.
        setHint(R.string.goods_desc_none)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(12).toFloat())
    }

    private val mCurrentPriceTextView = TextView(context).apply {
        setTextColor(color(R.color.activity_state_0))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
        htmlText(R.string.goods_current_price)
    }

    private val mOriPriceTextView = TextView(context).apply {
        setTextColor(Color.parseColor("#A6A5A5"))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
        htmlText(R.string.goods_original_price_i)
        // OR-ing in the strike-through flag keeps the paint's existing flags while crossing out
        // the original price.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setup(data: VipGoodsViewVO) {
        mTitleView.setText(data.name)
        // Both prices go through the html helper, so the price strings are used as markup, not
        // plain text.
        mCurrentPriceTextView.html(data.currentPriceStr)
        mOriPriceTextView.html(data.oriPriceStr)
        mDescView.setText(data.desc)
        mImageView.load(data.cover)
    }
}
