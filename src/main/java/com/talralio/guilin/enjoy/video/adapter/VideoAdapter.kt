/*
 * Binds each Video to a row inflated from video_list_item: the adapter makes one ItemHolder per
 * row, which finds its four views once in onParseItemView and refills them in update on every
 * bind.
 */
package com.talralio.guilin.enjoy.video.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.video.been.Video
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class VideoAdapter : KRecyclerAdapter<Video>() {


    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Video> {
        return ItemHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.video_list_item


    /**
     * Declared without inner, so the holder keeps no reference to the adapter.
     */
    private class ItemHolder(itemView: View) : KRecyclerHolder<Video>(itemView) {

        private lateinit var mImageView: ImageView
        private lateinit var mTimeTextView: TextView
        private lateinit var mTitleTextView: TextView
        private lateinit var mClickCountTextView: TextView

        override fun onParseItemView() {
            super.onParseItemView()
            mImageView = itemView.findViewById(R.id.imageView)
            mTimeTextView = itemView.findViewById(R.id.timeText)
            mTitleTextView = itemView.findViewById(R.id.titleText)
            mClickCountTextView = itemView.findViewById(R.id.clickCountText)
            // The tap listener is set once per holder here instead of in update, so rebinding a
            // recycled row keeps the same listener.
            itemView.onClick { postClick() }
        }

        override fun update(position: Int, bean: Video) {
            super.update(position, bean)
            mImageView.load(bean.imageUrl, R.drawable.base_undefined_image_min)
            mTimeTextView.text = bean.time
            mTitleTextView.text = bean.title
            // The count is formatted through the views_count string resource, so the wording
            // around the number comes from that resource.
            mClickCountTextView.text = string(R.string.views_count, bean.clickCount)
        }
    }


}
