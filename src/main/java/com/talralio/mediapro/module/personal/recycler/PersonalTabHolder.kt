package com.talralio.mediapro.module.personal.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.TabBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.anko.svg
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 *
 * 个人中心 菜单
 *
 */
class PersonalTabHolder(itemView: View) : KRecyclerHolder<TabBean>(itemView) {
    /**
     * icon
     */
    private lateinit var mIconImageV: ImageView
    /**
     * 名称
     */
    private lateinit var mNameTextV: TextView
    /**
     * 数量
     */
    private lateinit var mNum: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        itemView.setOnClickListener { postClick() }
        mIconImageV = itemView.findViewById(R.id.service_icon_img)
        mNameTextV = itemView.findViewById(R.id.service_name_txt)
        mNum = itemView.findViewById(R.id.news_number)
    }

    override fun update(position: Int, bean: TabBean) {
        super.update(position, bean)
        mIconImageV.svg(bean.type.iconId)
        mNameTextV.setText(bean.type.stringId)

        bean.number?.let {
            if (it != 0) {
                mNum.show()
                mNum.text = "$it"
                return
            }
        }
        mNum.hide()
    }
}
