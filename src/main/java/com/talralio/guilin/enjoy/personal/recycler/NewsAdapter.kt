/*
 * Supplies UserNewsBean rows for a list: every view type maps to the personal_news_item layout,
 * and each row view is wrapped in a NewsTabHolder.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.view.View

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class NewsAdapter: KRecyclerAdapter<UserNewsBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.personal_news_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<UserNewsBean> {
        return NewsTabHolder(itemView)
    }
}
