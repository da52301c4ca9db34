/*
 * Binds an IndexNews to a row with an image, a title and a second text line, and forwards row
 * clicks as the holder's click event. The views are looked up once in onParseItemView and reused
 * on every update, so update depends on that lookup having run first.
 */
package com.talralio.guilin.enjoy.news.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.sdk15.listeners.onClick

/**
 * 功能描述 : 显示图片+文字标题复合显示的Holder
 */
internal class ImageTextHolder(itemView: View) : KRecyclerHolder<IndexNews>(itemView) {

    private lateinit var mImage: ImageView
    private lateinit var mTitleT: TextView
    private lateinit var mTimeT: TextView

    override fun onParseItemView() {
        mImage = itemView.findViewById(R.id.image)
        mTimeT = itemView.findViewById(R.id.describeText)
        mTitleT = itemView.findViewById(R.id.titleText)
    }

    override fun update(position: Int, bean: IndexNews) {
        super.update(position, bean)
        // A null imageUrl sets the placeholder directly; otherwise the same placeholder is passed
        // to load with the URL.
        if (bean.imageUrl == null) {
            mImage.setImageResource(R.drawable.base_undefined_image_min)
        } else {
            mImage.load(bean.imageUrl, R.drawable.base_undefined_image_min)
        }
        mTitleT.text = bean.title
        mTimeT.text = bean.time

        // 设置点击事件
        itemView.onClick { postClick() }
    }
}
