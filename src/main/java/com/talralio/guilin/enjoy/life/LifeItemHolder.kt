/*
 * Draws one grid cell. It looks up the icon and name views once, then each update tints the bean's
 * SVG icon and sets its name string.
 */
package com.talralio.guilin.enjoy.life

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.life.been.LifeBean
import com.alribex.library.anko.svg
import com.alribex.library.app.recycler.KRecyclerHolder

class LifeItemHolder(itemView: View) : KRecyclerHolder<LifeBean>(itemView) {

    private lateinit var mIconImageV: ImageView
    private lateinit var mNameTextV: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mIconImageV = itemView.findViewById<View>(R.id.service_icon_img) as ImageView
        mNameTextV = itemView.findViewById<View>(R.id.service_name_txt) as TextView
    }

    /**
     * The views are lateinit, so this must follow onParseItemView or it throws.
     */
    override fun update(position: Int, bean: LifeBean) {
        super.update(position, bean)
        mIconImageV.svg(bean.iconResId, R.color.life_list_item_icon_color)
        mNameTextV.setText(bean.nameResId)
    }
}
