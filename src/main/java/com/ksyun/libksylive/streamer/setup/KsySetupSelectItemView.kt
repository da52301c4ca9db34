/*
 * Shows one choice row: the label comes from the bound item's string resource, and a check icon at
 * the end is shown only while that item is flagged as selected. A one-dip divider runs along the
 * bottom of the row. Assigning data fills in the label and the icon. After that, the owner must
 * call toUpdateSelectedTip whenever the item's flag changes, because the row does not watch the
 * flag itself.
 */
package com.ksyun.libksylive.streamer.setup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ksyun.libksylive.R
import com.ksyun.libksylive.ankos.ripple
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO
import org.jetbrains.anko.dip

/**
 * Description:选择项子视图
 */
 class KsySetupSelectItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    private val dip10 = context.dip(10)
    private val dip18 = context.dip(18)

    var data: IKsySetupSelectItemVO? = null
        set(value) {
            field = value
            // A null item is stored, but the label and icon are left untouched until
            // toUpdateSelectedTip is next called, which then hides the icon.
            if (null == value) {
                return
            }
            mDescView.setText(value.iSelectItemTitleId)
            toUpdateSelectedTip()
        }

    private val mTipView = ImageView(context)
    private val mDescView = TextView(context).apply {
        setPadding(0, 0, dip10, 0)
        textSize = 16f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        mTipView.setImageResource(R.drawable.ksy_ic_selected)
        addView(mDescView, RelativeLayout.LayoutParams(MATCH_PARENT, context.dip(42)))
        addView(
            mTipView,
            RelativeLayout.LayoutParams(dip18, dip18).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
                setMargins(0, 0, dip10, 0)
            }
        )
        addView(
            View(context).apply { setBackgroundResource(R.color.ksy_divider_color) },
            RelativeLayout.LayoutParams(MATCH_PARENT, context.dip(1)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        )
        // Only in the layout editor does the row get a fixed 42-dip height; at runtime it gets the
        // ripple background instead.
        if (isInEditMode) {
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, context.dip(42))
        } else {
            background = ripple
        }
    }

     fun toUpdateSelectedTip() {
        // The flag is read live on each call, so the icon follows the item's current state; having
        // no item also hides the icon.
        mTipView.visibility = if (null != data && data!!.iSelectItemIsSelected) View.VISIBLE else View.GONE
    }
}
