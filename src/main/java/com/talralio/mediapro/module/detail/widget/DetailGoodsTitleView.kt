/*
 * A vertical goods header with three rows: a price row holding a currency mark, the discounted
 * price and a struck-through original price; the goods name; and a shaded description box. All
 * child views are built in the init block with placeholder texts. setup then copies the name,
 * description and both price strings from an IDetailGoodsTitleVO. It hides the original price when
 * the discount value is exactly 1.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.detail.interfaces.IDetailGoodsTitleVO
import com.talralio.mediapro.module.detail.interfaces.iGoodsDiscountPriceSTR
import com.talralio.mediapro.module.detail.interfaces.iGoodsOriPriceSTR
import com.alribex.library.anko.color
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * Builds its whole child tree in code, so no layout resource is needed; setup may be called
 * repeatedly to refill the same views.
 */
class DetailGoodsTitleView: LinearLayout {

    private val mPriceTextView: TextView
    private val mOriPriceTextView: TextView
    private val mNameTextView: TextView
    private val mDescTextView: TextView

    init {
        mPriceTextView = TextView(context)
        mOriPriceTextView = TextView(context)
        mNameTextView = TextView(context)
        mDescTextView = TextView(context)

        orientation = VERTICAL
        // paddingH serves as the left and right margin of every row. paddingV serves as the
        // vertical margins and as the description box's inner padding.
        val paddingH = dip(8)
        val paddingV = dip(5)

        // The price row is an unnamed horizontal layout. The apply block builds it and, at its
        // end, adds it to this view as the first child.
        LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(TextView(context).apply {
                setText(R.string.mark_rmb)
                setTextColor(color(context, R.color.activity_state_0))
                // sp(12) already converts to pixels, so setting the size with COMPLEX_UNIT_PX
                // gives the same result as setting 12sp directly.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(12).toFloat())
            }, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            mPriceTextView.setText(R.string.default_price)
            mPriceTextView.setTextColor(color(context, R.color.activity_state_0))
            mPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPriceTextView.sp(20).toFloat())
            addView(mPriceTextView, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            mOriPriceTextView.setText(R.string.default_price)
            mOriPriceTextView.setTextColor(Color.parseColor("#A6A5A5"))
            mOriPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriPriceTextView.sp(12).toFloat())
            // Strike-through is added to the existing paint flags, so the other flags stay set on
            // this paint.
            mOriPriceTextView.paint.flags = mOriPriceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            addView(mOriPriceTextView, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftMargin = dip(5)))

            // this@DetailGoodsTitleView points at the outer vertical layout, because inside apply
            // a plain this is the inner row.
            this@DetailGoodsTitleView.addView(this, this@DetailGoodsTitleView.toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT, leftMargin = paddingH, topMargin = paddingV, rightMargin = paddingH))
        }

        mNameTextView.setText(R.string.goods_name)
        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameTextView.sp(16).toFloat())
        addView(mNameTextView, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT, leftMargin = paddingH, rightMargin = paddingH))

        // The hint is shown whenever setup assigns an empty description.
        mDescTextView.setHint(R.string.goods_desc_none)
        mDescTextView.setBackgroundResource(R.color.goods_desc)
        mDescTextView.setPadding(paddingV, paddingV, paddingV, paddingV)
        mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextView.sp(14).toFloat())
        addView(mDescTextView, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT, leftMargin = paddingH, topMargin = paddingV, rightMargin = paddingH, bottomMargin = paddingV))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    fun setup(data: IDetailGoodsTitleVO) {
        mNameTextView.text = data.getIGoodsName()
        mDescTextView.text = data.getIGoodsDesc()
        mOriPriceTextView.text = data.iGoodsOriPriceSTR
        mPriceTextView.text = data.iGoodsDiscountPriceSTR
        // The comparison is an exact float equality. A discount of 1f hides the original price,
        // while a value such as 0.8f, or 0.9999f from rounding, keeps it visible beside the
        // discounted one.
        mOriPriceTextView.visibility = if (data.getIGoodsDiscount()==1f) View.GONE else View.VISIBLE
    }

}
