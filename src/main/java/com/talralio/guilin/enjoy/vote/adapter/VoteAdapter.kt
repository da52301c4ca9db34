/*
 * Binds a list of Vote records to rows of R.layout.vote_item_layout. The adapter only supplies the
 * layout and creates an ItemHolder for each row. The holder looks up its child views once in
 * onParseItemView and sends a row click to postClick. update then fills those views for each bound
 * Vote: the cover from the first image path, a status label chosen by status code, the formatted
 * start and end dates, the title and the browse count.
 */
package com.talralio.guilin.enjoy.vote.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.vote.been.Vote
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

import org.jetbrains.anko.onClick

class VoteAdapter : KRecyclerAdapter<Vote>() {

    override fun getItemViewLayoutResId(viewType: Int) = R.layout.vote_item_layout

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Vote>
            = ItemHolder(itemView)

    /**
     * The child view references are lateinit, so onParseItemView must run before update; otherwise
     * the first access throws UninitializedPropertyAccessException.
     */
    private class ItemHolder(itemView: View) : KRecyclerHolder<Vote>(itemView) {

        private lateinit var mImageView: ImageView
        private lateinit var mStartTimeTextView: TextView
        private lateinit var mEndTimeTextView: TextView
        private lateinit var mTitleTextView: TextView
        private lateinit var mClickCountTextView: TextView
        private lateinit var mLiveStatus: TextView

        override fun onParseItemView() {
            super.onParseItemView()
            mImageView = itemView.findViewById(R.id.image) as ImageView
            mStartTimeTextView = itemView.findViewById(R.id.timeStartText) as TextView
            mEndTimeTextView = itemView.findViewById(R.id.timeEndText) as TextView
            mTitleTextView = itemView.findViewById(R.id.title) as TextView
            mClickCountTextView = itemView.findViewById(R.id.viewCountText) as TextView
            mLiveStatus = itemView.findViewById(R.id.statusText) as TextView
            itemView.onClick { postClick() }
        }

        override fun update(position: Int, bean: Vote) {
            super.update(position, bean)
            val images = bean.images
            // images comes from splitting a string, so an empty header_imgs gives [""], which the
            // second check catches. For "a.jpg,b.jpg" only "a.jpg" is loaded, with the placeholder
            // as fallback.
            if (images.isEmpty() || images[0].isEmpty()) {
                mImageView.load(R.drawable.base_undefined_image_min)
            } else {
                mImageView.load(UrlI.mergeImageUrl(images[0]), R.drawable.base_undefined_image_min)
            }

            // 状态
            when(bean.status) {
                // Only codes 0, 20 and 30 are handled, and only 30 shows the end time. Any other
                // value leaves the status text and the end-time view as they were.
                0 -> {
                    mLiveStatus.htmlText(string(R.string.vote_by))
                    mEndTimeTextView.hide()
                }
                20 -> {
                    mLiveStatus.htmlText(string(R.string.vote_ing))
                    mEndTimeTextView.hide()
                }
                30 -> {
                    mLiveStatus.htmlText(string(R.string.vote_end))
                    mEndTimeTextView.visibility = View.VISIBLE
                    mEndTimeTextView.text = string(R.string.vote_end_time, bean.endTime)
                }
            }
            mStartTimeTextView.text = string(R.string.vote_start_time, bean.startTime)
            mTitleTextView.text = bean.title
            mClickCountTextView.text = string(R.string.views_count, bean.broswer_count)
        }
    }
}
