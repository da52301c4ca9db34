/*
 * Binds Vod items to rows of the video_vod_list_item layout in a recycler list. The adapter
 * supplies that layout and wraps each row in an ItemHolder. The holder looks up its four views
 * once in onParseItemView, then refills them in update each time a row is bound to an item. Taps
 * on the whole row and taps on the collection icon are reported through separate calls.
 */
package com.talralio.guilin.enjoy.video.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.video.been.Vod
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class VodAdapter : KRecyclerAdapter<Vod>() {
    private class ItemHolder(itemView: View) : KRecyclerHolder<Vod>(itemView) {
        private lateinit var mVodImage: ImageView
        private lateinit var mVodTitle: TextView
        private lateinit var mVodTime: TextView
        private lateinit var mCollectionImageView: ImageView

        override fun onParseItemView() {
            super.onParseItemView()
            mVodImage = itemView.findViewById(R.id.vod_index_header_image)
            mVodTitle = itemView.findViewById(R.id.vod_index_title)
            mVodTime = itemView.findViewById(R.id.vod_index_time)
            mCollectionImageView = itemView.findViewById(R.id.collect_image)
            // A row tap goes out through postClick, while an icon tap goes through post with the
            // "collection_vod" key, so the two can be told apart.
            itemView.onClick { postClick() }
            mCollectionImageView.onClick {
                post("collection_vod")
            }
        }

        override fun update(position: Int, bean: Vod) {
            super.update(position, bean)
            // Only the text before the first space of time is shown, so "x y" becomes "x"; a value
            // with no space is used whole.
            mVodTime.text = string(mVodTime, R.string.vod_time, bean.time.split(" ")[0])
            mVodTitle.text = bean.title
            // An empty URL loads the placeholder drawable directly; otherwise the same drawable is
            // passed along with the URL.
            if (bean.imageUrl.isEmpty()) mVodImage.load(R.drawable.base_undefined_image_min)
            else mVodImage.load(
                bean.imageUrl,
                R.drawable.base_undefined_image_min
            )
            // Both branches set the icon on every bind, so a recycled row never keeps the previous
            // item's collection state.
            if (bean.collection) {
                mCollectionImageView.load(R.drawable.collection_true)
            } else {
                mCollectionImageView.load(R.drawable.comment_icon_collect_gray)
            }
        }
    }

    override fun getItemViewLayoutResId(viewType: Int) = R.layout.video_vod_list_item

    override fun createViewHolder(
        itemView: View,
        viewType: Int
    ): KRecyclerHolder<Vod> = ItemHolder(itemView)
}
