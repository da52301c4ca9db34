/*
 * Shows each picture-live detail item as an HTML body in a WebView, titled with its create time,
 * and shows a video area only when the item has a video path. One KSYMediaLayout, passed in at
 * construction, is shared by every holder. Tapping a holder's thumbnail attaches that player to
 * the holder's video layout, sets it up with the holder's path and fades the cover out. When the
 * RecyclerView's autoVideo callback reports VIDEO_CLOSE for a holder, that holder restores its
 * cover, then resets and detaches the shared player.
 */
package com.talralio.guilin.enjoy.pictureLive

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto
import com.talralio.guilin.enjoy.base.ankos.autoVideo
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.base.widget.SubTitle
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveDetailBean
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.hide
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.ksymedia.widget.alphaAnimateTo

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onClick
import org.jsoup.Jsoup
import org.jsoup.nodes.Node

class PictureLiveDetailsAdapter(private val layout: KSYMediaLayout) : KRecyclerAdapter<PictureLiveDetailBean>() {

    inner class ItemHolder(itemView: View) : KRecyclerHolder<PictureLiveDetailBean>(itemView) {

        private lateinit var mLayout: WebView

        private lateinit var mTitleUi: SubTitle

        private lateinit var mVideoLayout: ViewGroup

        private lateinit var mVideoContainer: ViewGroup

        private lateinit var mCoverLayout: View

        private lateinit var mThumbnailImg: ImageView

        /**
         * Overwritten on every update, including with null, so a recycled holder never keeps the
         * previous item's path; playVideo reads it later.
         */
        private var videoPath: String? = null

        override fun onParseItemView() {
            super.onParseItemView()

            mLayout = itemView.findViewById(R.id.webView) as WebView
            mTitleUi = itemView.findViewById(R.id.subTitle) as SubTitle
            mVideoLayout = itemView.findViewById(R.id.video_layout) as ViewGroup
            // Starts hidden; update then shows or hides it according to the bound item.
            mVideoLayout.hide()
            mVideoContainer = itemView.findViewById(R.id.video_container) as ViewGroup
            mCoverLayout = itemView.findViewById(R.id.cover_layout) as View
            mThumbnailImg = itemView.findViewById(R.id.thumbnailImg) as ImageView
            mThumbnailImg.onClick {
                playVideo()
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        override fun update(position: Int, bean: PictureLiveDetailBean) {
            super.update(position, bean)

            mTitleUi.setText(bean.create_time)

            // These settings are applied again on every bind, before the content is loaded.
            mLayout.settings.javaScriptEnabled = true

            mLayout.settings.defaultTextEncodingName = "utf-8"

            mLayout.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            // UrlI.ip is passed as the base URL, so relative links and image sources in the
            // content resolve against it.
            mLayout.loadDataWithBaseURL(UrlI.ip, bean.content, "text/html", "UTF-8", null)

            // Debug dump of the parsed HTML tree for the item at position 2
            doAsync {
                // Walks the tree depth first and labels each node with a dotted path of child
                // indexes: the body is "0", its second child "0.1", and that child's first child
                // "0.1.0".
                fun parseNode (element: Node, parent: String = "0") {
                    val list = element.childNodes()
                    println("PictureLiveDetailsAdapter parent=$parent tag=${element.nodeName()}")

                    element.attributes().forEach { attr ->
                        println("PictureLiveDetailsAdapter parent=$parent attr.key=${attr.key} attr.value=${attr.value}")
                    }

                    if(list.isNotEmpty()) {
                        list.forEachIndexed { index, e ->
                            parseNode(e, "$parent.$index")
                        }
                    }
                }

                // adapterPosition is read inside the doAsync block, not when update is called.
                if (adapterPosition == 2) {
                    println("PictureLiveDetailsAdapter pos=$adapterPosition -----------------------------------------------------")
                    println("PictureLiveDetailsAdapter pos=$adapterPosition content=${bean.content}")
                    println("PictureLiveDetailsAdapter pos=$adapterPosition -----------------------------------------------------")

                    val doc = Jsoup.parse(bean.content)

                    val bodyElement = doc.body()

                    parseNode(bodyElement)
                }
            }

            videoPath = bean.videoPath

            if (videoPath != null) {
                mVideoLayout.show()
            } else {
                mVideoLayout.hide()
            }
        }

        fun playVideo() {
            println("PictureLiveDetailsAdapter videoPath=$videoPath")
            if (videoPath != null) {
                // The player is given this holder's list position before it is attached and set
                // up.
                layout.setListPosition(adapterPosition)
                layout.attachTo(mVideoLayout)
                // The player starts only when setup returns true, but the cover fades out either
                // way.
                if (layout.setup(videoPath!!)) {
                    layout.start()
                }
                // Fades the cover to transparent over 300 ms, then hides it in the completion
                // callback.
                mCoverLayout.alphaAnimateTo(0f, 300) {
                    it.hide()
                }
            }
        }

        fun closeVideo() {
            println("PictureLiveDetailsAdapter closeVideo")
            mCoverLayout.show()
            // A duration of 0 restores full opacity at once, so the next playVideo fades from 1
            // again.
            mCoverLayout.alphaAnimateTo(1f, 0)
            layout.reset()
            layout.remove()
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<PictureLiveDetailBean> {
        return ItemHolder(itemView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The playback calls happen only in playVideo, from the thumbnail tap; the VIDEO_PLAY
        // branch below takes no action.
        recyclerView.autoVideo { mode, viewHolder ->
            println("PictureLiveDetailsAdapter mode=$mode, sample=$viewHolder")
            (viewHolder as? ItemHolder)?.apply {
                when(mode) {
                    RecyclerAuto.VIDEO_CLOSE -> {
                        closeVideo()
                    }

                    RecyclerAuto.VIDEO_PLAY -> {
                    }
                }
            }
        }
    }

    /**
     * Every view type inflates the same item layout, whatever viewType is.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.picture_live_detail_item_layout


    open class Bean(val type: HtmlElement)

    enum class HtmlElement{
        P, Image
    }
}
