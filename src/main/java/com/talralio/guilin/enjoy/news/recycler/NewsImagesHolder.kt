/*
 * Binds one IndexNews item to a list row showing a title, a date and a thumbnail. onParseItemView
 * looks up the three views and wires the row click once, and update then fills them for each bound
 * position, so the lateinit fields need that order. The thumbnail comes from imageUrl when
 * present, otherwise from a picture URL derived from videoUrl, otherwise from the bundled
 * placeholder.
 */
package com.talralio.guilin.enjoy.news.recycler

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

/**
 * 新闻图片
 *
 */
class NewsImagesHolder(itemView: View) : KRecyclerHolder<IndexNews>(itemView) {
    private lateinit var mTitleT: TextView
    private lateinit var mTimeT: TextView
    private lateinit var mImage: ImageView
    override fun onParseItemView() {
        mImage = itemView.findViewById(R.id.image)
        mTitleT = itemView.findViewById(R.id.titleText)
        mTimeT = itemView.findViewById(R.id.describeText)
        itemView.onClick { postClick() }
    }

    override fun update(position: Int, bean: IndexNews) {
        mTitleT.text = bean.title
        // Only the part before the first space is shown, so "2018-05-20 10:30" displays as
        // "2018-05-20"; a value with no space is shown whole.
        val timeList = bean.time.split(" ")
        val time = timeList[0]
        mTimeT.text = time

        val imageUrl = bean.imageUrl
        val videoUrl: String? = bean.videoUrl
        if (imageUrl == null) {
            if (videoUrl.isNullOrEmpty()) {
                mImage.setImageResource(R.drawable.base_undefined_image_min)
            } else {
                // Swap the last three characters (the video extension) for "JPG" to get the preview image
                val url = videoUrl.substring(videoUrl.length - 3, videoUrl.length)
                Log.e("NavigationNewsBean", url)
                // For example, "clip.mp4" becomes "clip.JPG".
                val newUrl = videoUrl.substring(0, videoUrl.length - 3) + "JPG"
                Log.e("NavigationNewsBean", newUrl)
                mImage.load(newUrl, R.drawable.base_undefined_image_min)
            }

        } else {
            mImage.load(bean.imageUrl, R.drawable.base_undefined_image_min)
        }
    }
}
