/*
 * Supplies the row layout and holder for a news list of IndexNews items, keyed by view type.
 */
package com.talralio.guilin.enjoy.news.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class NewsListAdapter : KRecyclerAdapter<IndexNews>() {
    /**
     * Every position reports type 1, so each row gets item_news_images_i and a NewsImagesHolder;
     * the other branches below apply only to other type values.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_news_text
            1 -> R.layout.item_news_images_i
            else -> R.layout.item_news_images_i
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IndexNews> {
        return when (viewType) {
            0 -> ImageTextHolder(itemView)
            1 -> NewsImagesHolder(itemView)
            else -> ItemHolder(itemView)
        }
    }
}
