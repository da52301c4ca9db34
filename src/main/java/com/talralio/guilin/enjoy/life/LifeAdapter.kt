/*
 * Binds LifeBean rows using the single layout life_list_item whatever the view type, and builds a
 * LifeItemHolder for each row.
 */
package com.talralio.guilin.enjoy.life

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.life.been.LifeBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class LifeAdapter : KRecyclerAdapter<LifeBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.life_list_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<LifeBean> {
        return LifeItemHolder(itemView)
    }
}
