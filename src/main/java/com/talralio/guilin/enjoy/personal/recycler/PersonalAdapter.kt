/*
 * Adapter for TabBean rows. Every row inflates personal_list_item and is bound by a
 * PersonalTabHolder.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.TabBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class PersonalAdapter: KRecyclerAdapter<TabBean>() {

    /**
     * viewType is ignored because the list has a single row kind.
     */
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<TabBean> {
        return PersonalTabHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.personal_list_item
    }
}
