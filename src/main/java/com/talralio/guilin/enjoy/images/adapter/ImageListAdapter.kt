/*
 * Binds IndexImage items to rows inflated from images_list_item. Each holder looks up its three
 * views once in onParseItemView, and update then fills them for each item. Tapping a row calls
 * postClick.
 */
package com.talralio.guilin.enjoy.images.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class ImageListAdapter : KRecyclerAdapter<IndexImage>() {

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.images_list_item
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IndexImage> {
        return ItemHolder(itemView)
    }

    class ItemHolder(itemView: View) : KRecyclerHolder<IndexImage>(itemView) {
        /**
         * These are lateinit, so update must run only after onParseItemView; reading them earlier
         * throws.
         */
        private lateinit var mTitleT : TextView
        private lateinit var mTimeT  : TextView
        private lateinit var mImage  : ImageView

        override fun onParseItemView() {
            mTitleT = itemView.findViewById(R.id.titleText)
            mTimeT  = itemView.findViewById(R.id.describeText)
            mImage  = itemView.findViewById(R.id.image)
            itemView.setOnClickListener {
                postClick()
            }
        }

        override fun update(position: Int, bean: IndexImage) {
            mTitleT.text = bean.imgTitle
            mTimeT .text = bean.time
            // The picture is fetched from imgSourceFile through the library's load extension.
            mImage .load(bean.imgSourceFile)
        }
    }
}
