/*
 * Adapter for the news collection list. Both overrides ignore viewType, so every row uses
 * collection_new_item and a NewsCollectionHolder.
 */
package com.talralio.guilin.enjoy.news.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 * 功能描述 : 新闻收藏列表适配器
 */
internal class NewsCollectionAdapter : KRecyclerAdapter<CollectionNewsBean>() {

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.collection_new_item

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CollectionNewsBean> {
        return NewsCollectionHolder(itemView)
    }
}
