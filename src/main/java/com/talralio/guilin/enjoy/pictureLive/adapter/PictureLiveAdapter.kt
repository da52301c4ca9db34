/*
 * Binds picture-live beans to rows built from one item layout. createViewHolder wraps each row in
 * an ItemHolder, which looks up its child views once in onParseItemView and then fills them in
 * update for every bound position. Row clicks are forwarded through postClick.
 */
package com.talralio.guilin.enjoy.pictureLive.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.load
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class PictureLiveAdapter : KRecyclerAdapter<PictureLiveBean>() {

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.picture_live_item_layout
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<PictureLiveBean> {
        return ItemHolder(itemView)
    }

    private class ItemHolder(itemView: View) : KRecyclerHolder<PictureLiveBean>(itemView) {
        private lateinit var mImageView: ImageView
        private lateinit var mTitleTextView: TextView
        private lateinit var mClickCountTextView: TextView
        private lateinit var mStartTimeTextView: TextView
        private lateinit var mEndTimeTextView: TextView
        private lateinit var mLiveStatus: TextView

        override fun onParseItemView() {
            super.onParseItemView()
            mImageView = itemView.findViewById<View>(R.id.image) as ImageView
            mStartTimeTextView=itemView.findViewById<View>(R.id.timeStartText) as TextView
            mEndTimeTextView=itemView.findViewById<View>(R.id.timeEndText) as TextView
            mTitleTextView=itemView.findViewById<View>(R.id.title) as TextView
            mClickCountTextView=itemView.findViewById<View>(R.id.viewCountText) as TextView
            mLiveStatus=itemView.findViewById<View>(R.id.statusText) as TextView
            // The listener is set once when the views are parsed, not in update, so rebinding a
            // recycled holder adds no further listeners.
            itemView.onClick { postClick() }
        }

        override fun update(position: Int, bean: PictureLiveBean) {
            super.update(position, bean)
            // When header_img is null, load receives null instead of a merged URL; the placeholder
            // drawable is passed either way.
            mImageView.load(bean.header_img?.let { UrlI.mergeImageUrl(it) }, R.drawable.base_undefined_image_min)
            mStartTimeTextView.setText(string(R.string.live_start_time,bean.live_start_time))
            // status 1: live in progress
            if (bean.status==1){
                mLiveStatus.setText(string(R.string.living))
                mEndTimeTextView.hide()
            }else{
                // Unlike the live label, the ended label goes through htmlText, so markup in that
                // string resource is rendered.
                mLiveStatus.htmlText(string(R.string.lived))
                // Holders are recycled, so the end-time view must be shown again here after a live
                // row may have hidden it.
                mEndTimeTextView.show()
                // Any status other than 1 needs a non-null live_end_time, since !! throws
                // NullPointerException otherwise.
                mEndTimeTextView.setText( string(R.string.live_end_time,bean.live_end_time!!))
            }
            mTitleTextView.setText(bean.title)
            mClickCountTextView.setText(string(R.string.views_count,bean.click_count))
        }
    }

}
