/*
 * Renders add-attachment grid cells from MomentsAddBean items: an Icon item shows the add
 * drawable, and a File item loads its url into the image and shows a delete control. Taps on the
 * whole cell go through postClick, and taps on the delete control post the
 * "k_recycler_holder_item_delete" key to the base adapter.
 */
package com.talralio.mediapro.module.talking.recycler

import android.view.View
import android.widget.ImageView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.bean.MomentsAddBean
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load

class FileAddAdapter : KRecyclerAdapter<MomentsAddBean>() {

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.talking_add_image_item

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<MomentsAddBean> {
        return ItemHolder(itemView)
    }

    inner class ItemHolder(view: View) : KRecyclerHolder<MomentsAddBean>(view) {
        private val mImageView: ImageView
        private val mDelClickView: View

        init {
            mImageView = itemView.findViewById(R.id.image)
            mDelClickView = itemView.findViewById(R.id.delete_click_view)
            // The cell click listener is set once, when the holder is created, because it does not
            // depend on which bean is bound later.
            itemView.setOnClickListener { postClick() }
            mDelClickView.background = itemView.getSelectableItemBackground()
        }

        override fun update(position: Int, bean: MomentsAddBean) {
            super.update(position, bean)

            // The delete control is reset on every bind because holders are recycled: a holder
            // that last showed a File would otherwise keep its visible delete view and listener
            // when it is rebound to an Icon or another type.
            mDelClickView.visibility = View.GONE
            mDelClickView.setOnClickListener(null)

            when (bean.type) {
                MomentsAddBean.Type.Icon -> {
                    mImageView.setImageResource(R.drawable.moment_image_add)
                }
                MomentsAddBean.Type.File -> {
                    mDelClickView.visibility = View.VISIBLE
                    mDelClickView.setOnClickListener { post("k_recycler_holder_item_delete") }
                    mImageView.load(bean.url)
                }
                else -> {
                }
            }
        }
    }
}
