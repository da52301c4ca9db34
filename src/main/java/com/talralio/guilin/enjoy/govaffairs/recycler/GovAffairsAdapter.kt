/*
 * Binds government affair items to rows that all use one layout, whatever the view type.
 * createViewHolder wraps each row in ItemHolder. ItemHolder finds its four views in
 * onParseItemView and refills them in update for each bound item. Taps and long presses go out
 * through the holder's post methods instead of being handled here.
 */
package com.talralio.guilin.enjoy.govaffairs.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairVo
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick

class GovAffairsAdapter : KRecyclerAdapter<GovAffairVo>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.gov_affairs_layout_list_item
    }

    class ItemHolder(itemView: View) : KRecyclerHolder<GovAffairVo>(itemView) {
        private lateinit  var mImage: ImageView
        private lateinit  var mTitleTextView: TextView
        private lateinit  var mTimeTextView: TextView
        private lateinit  var mViewCountTextView: TextView

        override fun onParseItemView() {
            super.onParseItemView()
            mImage = itemView.findViewById(R.id.image) as ImageView
            mTitleTextView = itemView.findViewById(R.id.titleText) as TextView
            mTimeTextView = itemView.findViewById(R.id.timeText) as TextView
            mViewCountTextView = itemView.findViewById(R.id.viewCountText) as TextView
            itemView.onClick { postClick() }
            // Returning true marks the long press as consumed, so Android does not also deliver a
            // click for the same touch.
            itemView.onLongClick {
                post("shareGovAffair")
                return@onLongClick true
            }
        }

        override fun update(position: Int, bean: GovAffairVo) {
            super.update(position, bean)
            val defaultImage = R.drawable.base_undefined_image_min


            // A null image URL shows the bundled placeholder, so a recycled row never keeps the
            // previous item's picture.
            bean.imageUrl?.let {
                mImage.load(it)
            } ?: mImage.setImageResource(defaultImage)
            // A null view count is shown as 0.
            mViewCountTextView.text = string(R.string.views_count, bean.pageView_count ?: 0)
            mTitleTextView.text = bean.title
            mTimeTextView.text = bean.update_time
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<GovAffairVo> {
        return ItemHolder(itemView)
    }
}
