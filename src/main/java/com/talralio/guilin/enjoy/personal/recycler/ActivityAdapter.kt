/*
 * Supplies PersonalActivityBean rows: one layout for every view type, and an ActivityTabHolder
 * wrapping each row view.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.PersonalActivityBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class ActivityAdapter: KRecyclerAdapter<PersonalActivityBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.personal_activity_item
    }


    /**
     * viewType is not consulted, so every row gets the same holder class whatever type is passed
     * in.
     */
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<PersonalActivityBean> {
        return ActivityTabHolder(itemView)
    }
}
