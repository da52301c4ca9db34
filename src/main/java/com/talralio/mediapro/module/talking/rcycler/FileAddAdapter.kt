/*
 * Binds MomentsAddBean items into image tiles that all use one layout. An Icon item shows a fixed
 * add image, and a File item loads its url and reacts to long presses. Other types leave the image
 * as it is.
 */
package com.talralio.mediapro.module.talking.rcycler

import android.view.View
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.bean.MomentsAddBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load

class FileAddAdapter : KRecyclerAdapter<MomentsAddBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.moment_add_image_item
    }

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<MomentsAddBean> {
        return ItemHolder(itemView)
    }

    inner class ItemHolder(itemView: View) : KRecyclerHolder<MomentsAddBean>(itemView) {

        private lateinit var mImageView: ImageView


        override fun onParseItemView() {
            super.onParseItemView()
            mImageView = itemView.findViewById(R.id.image)
            // Taps on the whole tile go through the holder's postClick for every item type.
            itemView.setOnClickListener { postClick() }
        }

        override fun update(position: Int, bean: MomentsAddBean) {
            super.update(position, bean)
            when (bean.type) {
                MomentsAddBean.Type.Icon -> {
                    mImageView.setImageResource(R.drawable.moment_image_add)
                    // Holders are recycled, so a view last bound to a File item must drop its
                    // long-press listener here, or the add icon would still post the delete key.
                    mImageView.setOnLongClickListener(null)
                    mImageView.isLongClickable = false
                }
                MomentsAddBean.Type.File -> {
                    mImageView.load(url = bean.url)
                    mImageView.setOnLongClickListener {
                        post<Boolean>("k_recycler_holder_item_delete")
                        // Returning true marks the long press as consumed.
                        return@setOnLongClickListener true
                    }
                }
                else -> {
                }
            }
        }
    }
}
