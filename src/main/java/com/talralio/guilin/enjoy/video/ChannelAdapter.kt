/*
 * Supplies the rows of the collected channel list: each item inflates collection_channel_item and
 * is bound by a ChannelTabHolder, so that layout and holder must change together.
 */
package com.talralio.guilin.enjoy.video

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 * 頻道列表
 */
class ChannelAdapter : KRecyclerAdapter<CollectionChannelBean>() {

    /**
     * viewType is ignored, so every row uses this one layout.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.collection_channel_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CollectionChannelBean> {
        return ChannelTabHolder(itemView)
    }
}
