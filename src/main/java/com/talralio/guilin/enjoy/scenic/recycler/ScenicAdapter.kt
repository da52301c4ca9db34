/*
 * Binds Scenic items to RecyclerView rows: every row inflates scenic_layout_list_item whatever its
 * viewType, and a ScenicHolder fills it.
 */
package com.talralio.guilin.enjoy.scenic.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.scenic.been.Scenic
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class ScenicAdapter : KRecyclerAdapter<Scenic>() {

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Scenic> = ScenicHolder(itemView)

    override fun getItemViewLayoutResId(viewType: Int) = R.layout.scenic_layout_list_item

}
