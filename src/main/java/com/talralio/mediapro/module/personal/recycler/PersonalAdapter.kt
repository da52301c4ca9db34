package com.talralio.mediapro.module.personal.recycler

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.TabBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 *
 * PersonalAdapter
 *
 */
class PersonalAdapter : KRecyclerAdapter<TabBean>() {


    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<TabBean> =
        PersonalTabHolder(itemView)

    override fun getItemViewLayoutResId(viewType: Int) = R.layout.personal_list_item

}
