/*
 * Binds a CollectionVideoBean to a recycler row showing its title, creation time and header image.
 * Views are looked up once in onParseItemView, where the click and long-click listeners are also
 * set; these only post event names, while update fills the views for each bound bean.
 */
package com.talralio.guilin.enjoy.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder

import org.jetbrains.anko.find
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick

class VideoTabHolder(itemView: View) : KRecyclerHolder<CollectionVideoBean>(itemView) {
    private lateinit var mVideoName: TextView
    private lateinit var mVideoTime: TextView
    private lateinit var mVideoImage: ImageView
    override fun onParseItemView() {
        super.onParseItemView()
        mVideoName = itemView.find(R.id.titleText)
        mVideoTime = itemView.find(R.id.describeText)
        mVideoImage = itemView.find(R.id.image)

        itemView.onClick {
            post("on_click")
        }
        itemView.onLongClick {
            // Returning true consumes the long press, so no ordinary click follows it.
            post("long_click")
            true
        }

    }

    override fun update(position: Int, bean: CollectionVideoBean) {
        super.update(position, bean)
        mVideoName.text = bean.title
        mVideoTime.text = bean.news_create_time
        mVideoImage.load(bean.header_img)
    }
}
