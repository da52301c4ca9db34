/*
 * Shows GovVO items as list rows. The adapter names the item layout, wraps each inflated item view
 * in a card parent layout, and creates an InnerHolder. On each bind the holder fills the cover
 * image, title, update time and view count. A tap on the row opens a detail activity with the
 * bound GovVO as its argument.
 */
package com.talralio.mediapro.module.gov.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.gov.vo.GovVO
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load

class GovAdapter: KRecyclerAdapter<GovVO>() {

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.gov_affairs_layout_list_item
    }

    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.cardview_item_parent_layout,
            parent, false)
        // The item view is nested inside the card's child_layout, and the card, not the bare item
        // view, is returned as the row.
        layout.findViewById<ViewGroup>(R.id.child_layout).addView(view)
        return layout
    }

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<GovVO> {
        return InnerHolder(itemView)
    }

    inner class InnerHolder(itemView: View) : KRecyclerHolder<GovVO>(itemView) {

        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleTextView: TextView = itemView.findViewById(R.id.title_text)
        private val mTimeTextView: TextView = itemView.findViewById(R.id.timeText)
        private val mViewCountTextView: TextView = itemView.findViewById(R.id.viewCountText)

        override fun update(position: Int, bean: GovVO) {
            super.update(position, bean)
            // Rows without a cover hide the image, so the text takes its space; only rows that
            // have a cover load the preview URL, with a 4:3 placeholder.
            mImage.visibility = if (bean.coverVO != null) View.VISIBLE else View.GONE
            if (mImage.visibility == View.VISIBLE) {
                mImage.load(bean.coverVO?.previewURL, R.drawable.image_placeholder_4_3)
            }
            mViewCountTextView.text = string(R.string.views_count, bean.viewCount)
            mTitleTextView.text = bean.title
            // updateTime is formatted with the YYYYMMDD_HHMMSS pattern key.
            mTimeTextView.text = bean.updateTime.date(DateFormatKEY.YYYYMMDD_HHMMSS)
            // The listener is set again on every bind, so a recycled row opens the item it now
            // shows and not the one it showed before.
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY_II") {
                    serializable(bean)
                }
            }
        }

    }

}
