/*
 * Shows one life service cell. onParseItemView binds the icon and name views once, and update then
 * fills them for each LifeBean.
 */
package com.talralio.mediapro.module.life

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.life.been.LifeBean
import com.alribex.library.anko.svg
import com.alribex.library.app.recycler.KRecyclerHolder

class LifeItemHolder(itemView: View) : KRecyclerHolder<LifeBean>(itemView) {

    private lateinit var mIconImageV: ImageView
    private lateinit var mNameTextV: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mIconImageV = itemView.findViewById<ImageView>(R.id.service_icon_img)
        mNameTextV = itemView.findViewById<TextView>(R.id.service_name_txt)
    }

    override fun update(position: Int, bean: LifeBean) {
        super.update(position, bean)
        // Tints the bean's SVG icon with life_list_item_icon_color and sets the name from its
        // string resource.
        mIconImageV.svg(bean.getIconResId(), R.color.life_list_item_icon_color)
        mNameTextV.setText(bean.getNameResId())
    }
}
