/*
 * Binds one collected-channel row. Its views are looked up once, when the item view is parsed.
 * Each update then fills the image, title and create time from the bean. Taps and long presses are
 * posted as events for the owner to handle.
 */
package com.talralio.guilin.enjoy.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick

/**
 * 频道类型
 */
class ChannelTabHolder(itemView: View) : KRecyclerHolder<CollectionChannelBean>(itemView) {

    /**
     * These fields are assigned in onParseItemView, and update reading them before that throws.
     */
    private lateinit var mChannelImage: ImageView
    private lateinit var mChannelType: TextView
    private lateinit var mChannelTime: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        itemView.run {
            onClick { post("on_click") }
            // Returning true consumes the long press, so a click is not also posted when the
            // finger lifts.
            onLongClick{ post("long_click"); true}
            mChannelImage = findViewById(R.id.m_channel_image) as ImageView
            mChannelType = findViewById(R.id.m_channel_type) as TextView
            mChannelTime = findViewById(R.id.m_channel_details) as TextView
        }
    }

    override fun update(position: Int, bean: CollectionChannelBean) {
        super.update(position, bean)
        with(bean) {
            // A null or empty header_img loads the placeholder directly. Otherwise the placeholder
            // is passed to load along with the image url.
            if (header_img.isNullOrEmpty()) {
                mChannelImage.load(R.drawable.base_undefined_image_min)
            } else {
                mChannelImage.load(header_img, R.drawable.base_undefined_image_min)
            }
            mChannelType.text = title
            // This view shows news_create_time even though its id is m_channel_details.
            mChannelTime.text = news_create_time
        }
    }
}
