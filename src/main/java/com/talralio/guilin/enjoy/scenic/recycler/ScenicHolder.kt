/*
 * Fills one scenic list row. onParseItemView looks up the title, image and visit-count views once
 * and sets up the fixed icon and click forwarding. update then rewrites those views for each
 * Scenic bound to the holder, so it depends on onParseItemView having run first.
 */
package com.talralio.guilin.enjoy.scenic.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.scenic.been.Scenic
import com.alribex.library.anko.drawable
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class ScenicHolder(itemView: View) : KRecyclerHolder<Scenic>(itemView) {

    private lateinit var mScenicImg: ImageView
    private lateinit var mTitleT: TextView
    private lateinit var mWentCountT: TextView

    override fun onParseItemView() {
        super.onParseItemView()

        mTitleT = itemView.findViewById(R.id.titleText)
        mScenicImg = itemView.findViewById(R.id.scenic_image)
        mWentCountT = itemView.findViewById(R.id.went_count_text)

        // The icon goes in the first of the four drawable slots, with zeros in the others. It is
        // set once per holder, not on every update.
        mWentCountT.drawable(
                R.drawable.scenic_ic_went_gray,
                0,
                0,
                0,
                R.color.scenic_went_icon
        )

        // Row clicks go to the inherited postClick.
        itemView.onClick { postClick() }
    }

    override fun update(position: Int, bean: Scenic) {
        super.update(position, bean)
        mTitleT.text = bean.name
        // A null image gives a null URL, and load still receives the placeholder.
        val imageUrl = bean.image?.let { UrlI.mergeImageUrl(it) }
        println(imageUrl)
        mScenicImg.load(imageUrl, R.drawable.base_undefined_image_min)
        mWentCountT.text = itemView.string(R.string.scenic_went_count, bean.footprint)
    }
}
