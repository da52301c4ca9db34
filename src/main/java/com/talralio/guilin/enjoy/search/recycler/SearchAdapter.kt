/*
 * Maps each bean's type to a row layout and creates a SearchHolder for every row, whatever its
 * type.
 */
package com.talralio.guilin.enjoy.search.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.search.been.SearchBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class SearchAdapter : KRecyclerAdapter<SearchBean>() {

    override fun getItemViewLayoutResId(viewType: Int): Int {
        // Type 2 gives the history row and type 3 the hot row. Every other type, including 1, 4
        // and the 0 fallback, gives the title row.
        var layoutId = R.layout.search_title_item
        when (viewType) {
            2 -> layoutId = R.layout.search_history_item
            3 ->layoutId = R.layout.search_hot_item
        }
        return layoutId
    }

    /**
     * If there is no item at the position, the type is 0, which selects the title layout.
     */
    override fun getItemViewType(position: Int): Int =  toGetItem(position)?.type ?: 0

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<SearchBean> = SearchHolder(itemView)
}
