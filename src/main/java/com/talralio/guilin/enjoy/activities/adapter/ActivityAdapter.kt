/*
 * Binds ActivityBean items to a single list-item layout and turns touches into callbacks. Each
 * holder finds its views once in onParseItemView. After that, update fills them for whichever bean
 * is bound: the image or a placeholder, the view count, the title and the update time. A tap posts
 * the default click, and a long press posts SHARE_ACTIVITY, which ActivitiesFragment handles by
 * sharing the bean.
 */
package com.talralio.guilin.enjoy.activities.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.activities.ActivitiesMgr
import com.talralio.guilin.enjoy.activities.been.ActivityBean
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick

/**
 * 活动列表适配器
 */
class ActivityAdapter : KRecyclerAdapter<ActivityBean>() {
    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ActivityBean> {
        return ItemHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.activities_layout_list_item


    class ItemHolder(itemView: View) : KRecyclerHolder<ActivityBean>(itemView) {
        private lateinit var mImage: ImageView
        private lateinit var mTitleTextView: TextView
        private lateinit var mTimeTextView: TextView
        private lateinit var mViewCountTextView: TextView
        override fun onParseItemView() {
            super.onParseItemView()
            mImage = itemView.findViewById<View>(R.id.image) as ImageView
            mTitleTextView = itemView.findViewById<View>(R.id.titleText) as TextView
            mTimeTextView = itemView.findViewById<View>(R.id.timeText) as TextView
            mViewCountTextView = itemView.findViewById<View>(R.id.viewCountText) as TextView
            itemView.onClick { postClick() }
            // Returning true consumes the long press.
            itemView.onLongClick { 
                post(ActivitiesMgr.ActivityItemString.SHARE_ACTIVITY)
                true
            }

        }

        override fun update(position: Int, bean: ActivityBean) {
            super.update(position, bean)
            // The URL is copied to a local so the null check smart-casts it. Beans without an
            // image get the placeholder, so a recycled row never keeps the previous bean's
            // picture.
            val imageUrl = bean.imageUrl
            if (imageUrl != null) {
                mImage.load(imageUrl)
            } else {
                mImage.setImageResource(R.drawable.base_undefined_image_min)
            }
            mViewCountTextView.text = string(R.string.views_count, bean.click_count)
            mTitleTextView.text = bean.title
            mTimeTextView.text = bean.update_time
        }
    }
}
