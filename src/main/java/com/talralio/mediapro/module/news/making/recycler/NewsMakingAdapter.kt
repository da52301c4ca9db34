/*
 * Binds a list of NewsMakingVO items to rows built from one layout, with every row wrapped in an
 * InnerHolder. Each holder finds its child views once when it is created. On every update it fills
 * the title, a colored status label, an HTML description and an action view from the bean.
 */
package com.talralio.mediapro.module.news.making.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.news.making.widget.NewsEditActionView
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.color
import com.alribex.library.anko.date
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context

class NewsMakingAdapter : KRecyclerAdapter<NewsMakingVO>() {

    /**
     * The viewType is ignored, so all rows share one layout.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.personal_news_making_item
    }

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<NewsMakingVO> {
        return InnerHolder(itemView)
    }

    inner class InnerHolder(itemView: View) : KRecyclerHolder<NewsMakingVO>(itemView) {

        /**
         * Holders are recycled, so these lookups happen once and the views are then reused on each
         * rebind.
         */
        private var mCoverView: ImageView = itemView.findViewById(R.id.cover_image)
        private var mTitleText: TextView = itemView.findViewById(R.id.title_text)
        private var mDescText: TextView = itemView.findViewById(R.id.desc_txt)
        private var mStatusText: TextView = itemView.findViewById(R.id.status_text)
        private var mActionView: NewsEditActionView = itemView.findViewById(R.id.action_view)

        override fun update(position: Int, bean: NewsMakingVO) {
            super.update(position, bean)
            mTitleText.setText(bean.title)
            // The status gives both the text and the color resource, which keeps the label and its
            // color paired.
            mStatusText.setText(bean.status.stringResId)
            mStatusText.setTextColor(context.color(bean.status.colorResId))

            // Keywords fall back to a "not set up" label when missing
            val descFormat = context.getString(R.string.news_edit_channel,
                    bean.keywords ?: context.getString(R.string.keywords_un_setup),
                    bean.columnName,
                    bean.source,
                    bean.channel,
                    bean.createTime.date(DateFormatKEY.YYYYMMDD_HHMM))
            // The result is rendered as HTML, so markup in the format string or in bean fields is
            // interpreted.
            mDescText.html(descFormat)
            // This runs on every bind, so a recycled row's action view is set up again for the new
            // bean.
            mActionView.setup(bean)
        }
    }

}
