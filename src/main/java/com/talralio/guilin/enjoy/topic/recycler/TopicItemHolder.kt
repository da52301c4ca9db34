/*
 * Binds one Topic to a row. The views are looked up once in onParseItemView; update then sets the
 * title and loads the url image, passing a default drawable.
 */
package com.talralio.guilin.enjoy.topic.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.topic.been.Topic
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder

class TopicItemHolder(itemView: View) : KRecyclerHolder<Topic>(itemView) {

    /**
     * lateinit: reading these before onParseItemView assigns them throws, so update depends on
     * that call coming first.
     */
    private lateinit var mImage: ImageView
    private lateinit var mTitleT: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mImage = itemView.findViewById(R.id.topic_image) as ImageView
        mTitleT = itemView.findViewById(R.id.topic_title_text) as TextView
    }

    override fun update(position: Int, bean: Topic) {
        super.update(position, bean)
        mTitleT.text = bean.title
        mImage.load(bean.url, R.drawable.topic_default_image)
    }

}
