/*
 * Builds a product header entirely in code: a banner 220dp tall, a row with a currency mark, the
 * current price and a struck-through original price, then the goods name and a shaded description
 * box. The changing TextViews are kept as fields so that setup() can fill them from an IGoodsVO
 * after construction. Until setup() runs, they show the resource defaults. setup() also hands the
 * banner data to BannerUi and decides whether the original price is visible.
 */
package com.talralio.mediapro.module.shop.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.widget.BannerUi
import com.talralio.mediapro.module.shop.interfaces.IGoodsVO
import com.talralio.mediapro.module.shop.interfaces.iGoodsDiscountPriceSTR
import com.talralio.mediapro.module.shop.interfaces.iGoodsOriPriceSTR
import com.alribex.library.anko.color
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class GoodsHeaderUi : LinearLayout {

    private val mBannerUi = BannerUi(context)
    private val mPriceTextView = TextView(context)
    private val mOriPriceTextView = TextView(context)
    private val mNameTextView = TextView(context)
    private val mDescTextView = TextView(context)

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so the same children are added whichever
     * constructor is used. The order of the addView calls below is the top-to-bottom order on
     * screen: banner, price row, name, description.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL

        addView(mBannerUi, toGenerateLayoutParams(height = context.dip(220)))

        val margin = context.dip(8)
        val padding = context.dip(5)

        LinearLayout(context).apply {
            orientation = HORIZONTAL

            addView(TextView(context).apply {
                setText(R.string.mark_rmb)
                setTextColor(context.color(R.color.activity_state_0))
                // sp() already returns pixels, so the size is passed with COMPLEX_UNIT_PX to avoid
                // scaling it a second time; the other text sizes in this constructor follow the
                // same rule.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(12).toFloat())
            }, toGenerateLayoutParams(WRAP_CONTENT, WRAP_CONTENT))

            addView(mPriceTextView.apply {
                setText(R.string.default_price)
                setTextColor(context.color(R.color.activity_state_0))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(20).toFloat())
            }, toGenerateLayoutParams(WRAP_CONTENT, WRAP_CONTENT))

            addView(mOriPriceTextView.apply {
                setText(R.string.default_price)
                setTextColor(Color.parseColor("#A6A5A5"))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(12).toFloat())
                // OR keeps the paint's existing flags and only adds strike-through.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }, toGenerateLayoutParams(WRAP_CONTENT, WRAP_CONTENT, leftMargin = context.dip(5)))
        }.also {
            addView(it, toGenerateLayoutParams(
                    height = WRAP_CONTENT,
                    leftMargin = margin,
                    topMargin = padding,
                    rightMargin = margin
            ))
        }

        addView(mNameTextView.apply {
            setText(R.string.goods_name)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(16).toFloat())
        }, toGenerateLayoutParams(
                height = WRAP_CONTENT,
                leftMargin = margin,
                rightMargin = margin
        ))

        addView(mDescTextView.apply {
            // A hint rather than text, so the placeholder shows whenever setup() assigns an empty
            // description.
            setHint(R.string.goods_desc_none)
            setBackgroundResource(R.color.goods_desc)
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
        }, toGenerateLayoutParams(
                height = WRAP_CONTENT,
                leftMargin = margin,
                topMargin = padding,
                rightMargin = margin,
                bottomMargin = padding
        ))
    }

    fun setup(vo: IGoodsVO?) {
        // A null vo returns at once, leaving whatever the views showed before.
        vo ?: return
        mNameTextView.text = vo.iGoodsName
        mDescTextView.text = vo.iGoodsDesc
        mOriPriceTextView.text = vo.iGoodsOriPriceSTR
        mPriceTextView.text = vo.iGoodsDiscountPriceSTR
        // The check is exact float equality: an iGoodsDiscount of 1f hides the original price,
        // while any other value, such as 0.8f, shows it.
        mOriPriceTextView.visibility = if (vo.iGoodsDiscount == 1f) View.GONE else View.VISIBLE
        mBannerUi.setup(vo.iGoodsBannerVO)
    }

}
