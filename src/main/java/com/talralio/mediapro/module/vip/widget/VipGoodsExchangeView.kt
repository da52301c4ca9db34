/*
 * Builds a horizontal card: an 80dp square cropped image on the left and, on the right, a vertical
 * column of bold title, description and red tip text. Each child view starts with resource
 * placeholder text. setup fills them from a VipGoodsViewVO and can be called again to rebind the
 * same views.
 */
package com.talralio.mediapro.module.vip.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.module.vip.data.VipGoodsViewVO
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.jetbrains.anko.wrapContent

/**
 * 卡劵兑换卡片
 */
class VipGoodsExchangeView : LinearLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    /**
     * Kotlin runs the property initializers declared below before this body, so the child views
     * already exist when they are added here, even though they are declared later in the file.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL

        addView(mImageView, toGenerateLayoutParams(context.dip(80), context.dip(80)))

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(mTitleView, toGenerateLayoutParams(height = wrapContent))
            addView(mDescView, toGenerateLayoutParams(height = wrapContent, topMargin = context.dip(3)))
            addView(mTipView, toGenerateLayoutParams(height = wrapContent, topMargin = context.dip(3)))
        }
        // Width 0 with weight 1 lets the text column take all horizontal space left after the 80dp
        // image and the 5dp left margin.
        addView(layout, toGenerateLayoutParams(width = 0, height = wrapContent, weight = 1f, leftMargin = context.dip(5)))

    }

    private val mImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val mTitleView = TextView(context).apply {
        paint.isFakeBoldText = true
        // The sp value is converted to pixels first and then applied in px units, which gives the
        // same size as setting 18sp directly.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(18).toFloat())
        setText(R.string.title)
    }


    private val mDescView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
        setText(R.string.desc)
    }

    private val mTipView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
        setTextColor(Color.RED)
        setText(R.string.vip_goods_exchange_tip)
    }

    fun setup(data: VipGoodsViewVO) {
        mImageView.load(data.cover)
        mTitleView.setText(data.name)
        mDescView.html(data.description)
        // Formats the tip string resource with data.source.current, replacing the unformatted
        // placeholder set at construction.
        mTipView.setText(context.getString(R.string.vip_goods_exchange_tip, data.source.current))
    }
}
