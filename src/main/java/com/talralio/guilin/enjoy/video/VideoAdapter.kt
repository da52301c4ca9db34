package com.talralio.guilin.enjoy.video

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 * Shows CollectionVideoBean rows using collection_video_item and a VideoTabHolder for each row.
 */
class VideoAdapter: KRecyclerAdapter<CollectionVideoBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        // viewType is ignored, so every row shares this one layout.
        return R.layout.collection_video_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CollectionVideoBean> {
        return VideoTabHolder(itemView)
    }
}
