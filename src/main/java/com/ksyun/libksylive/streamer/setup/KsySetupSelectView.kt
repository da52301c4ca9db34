/*
 * Builds a titled, vertical single-choice list: a heading, a divider, then one
 * KsySetupSelectItemView row for each item passed to setup. The choice itself lives in the items'
 * own iSelectItemIsSelected flags, and select remembers which item this view treats as chosen.
 * Tapping a row clears the flag on select, flags the tapped item, and makes every row re-read its
 * flag. When flags are changed from outside, update must be called so that select and the check
 * icons follow them.
 */
package com.ksyun.libksylive.streamer.setup

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO
import org.jetbrains.anko.dip

/**
 * Description:选择视图
 */
 class KsySetupSelectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    private val dip5 = context.dip(5)
    private val dip10 = context.dip(10)
    private val dip15 = context.dip(15)
    private val dip20 = context.dip(20)

    private val mVoList = ArrayList<IKsySetupSelectItemVO>()
    private val mTitleView = TextView(context).apply {
        setPadding(dip10, dip20, dip10, dip5)
        textSize = 14f
    }
    /**
     * Holds the item whose flag this view last set. setup and update point it at the first flagged
     * item, or at null when no item is flagged.
     */
    var select : IKsySetupSelectItemVO? = null
        private set(value) {
            field = value
            Log.e("KsySetupSelectView","set select: $select")
        }

    init {
        this.orientation = VERTICAL
        setPadding(dip15, 0, dip15, 0)
        addView(mTitleView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(
            View(context).apply { setBackgroundResource(R.color.ksy_divider_color) },
            LinearLayout.LayoutParams(MATCH_PARENT, context.dip(1))
        )
        // Only the layout editor gets a sample title and two sample rows, with the second row
        // shown as checked.
        if (isInEditMode) {
            mTitleView.setText(R.string.ksy_setup_default_title)
            toAddSelectItemView(object : IKsySetupSelectItemVO {
                override val iSelectItemTitleId = R.string.ksy_setup_default_desc_1
                override var iSelectItemIsSelected = false
            })
            toAddSelectItemView(object : IKsySetupSelectItemVO {
                override val iSelectItemTitleId = R.string.ksy_setup_default_desc_2
                override var iSelectItemIsSelected = true
            })
        }
    }

    /**
     * 更新选中状态标记
     */
    fun update() {
        // The flags may have been reset from outside, so the remembered item is taken from them again.
        select = mVoList.firstOrNull { it.iSelectItemIsSelected }
        (0 until childCount).forEach {
            (getChildAt(it) as? KsySetupSelectItemView)?.toUpdateSelectedTip()
        }
    }

    /**
     * 设置数据源列表
     */
    fun setup(title: Int, items: List<IKsySetupSelectItemVO>) {
        mTitleView.setText(title)
        mVoList.clear()
        mVoList.addAll(items)
        // One row is added for each given item, and select starts at the first flagged item; for
        // example, with flags false, true, false it points at the second item.
        items.forEach {
            toAddSelectItemView(it)
        }
        select = items.firstOrNull { it.iSelectItemIsSelected }
    }

    /**
     * 转换选中
     */
    private fun toConvertSelectedTip(data: IKsySetupSelectItemVO) {
        // Only the remembered item is unflagged, so the single-choice rule holds only while select
        // is the one flagged item; when select is null, the tapped item is simply flagged.
        select?.iSelectItemIsSelected = false
        select = data
        select?.iSelectItemIsSelected = true
        (0 until childCount).forEach {
            (getChildAt(it) as? KsySetupSelectItemView)?.toUpdateSelectedTip()
        }
    }

    /**
     * 添加子视图
     */
    private fun toAddSelectItemView(vo: IKsySetupSelectItemVO) {
        KsySetupSelectItemView(context).apply {
            data = vo
            // Each row's click handler captures that row's own item, so the switch goes to that
            // item regardless of the row's position.
            setOnClickListener {
                toConvertSelectedTip(vo)
            }
        }.also {
            // Rows are 42 dip tall and indented 10 dip at the start, and they sit below the
            // heading and divider added in init.
            addView(it, LinearLayout.LayoutParams(MATCH_PARENT, context.dip(42)).apply {
                setMargins(dip10, 0, 0, 0)
            })
        }
    }
}
