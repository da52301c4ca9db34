/*
 * Builds the topic rows. Every view type gets the topic_list_item layout and is bound through a
 * TopicItemHolder, so the list has only one row style.
 */
package com.talralio.guilin.enjoy.topic.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.topic.been.Topic
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class TopicAdapter : KRecyclerAdapter<Topic>() {

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Topic> {
        return TopicItemHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.topic_list_item
    }
}
