/*
 * Binds Circle items to CommentItem rows that all play video through one shared KSYMediaLayout. A
 * row starts playback when its CommentItem raises the video-check event, and the autoVideo hook on
 * the attached RecyclerView closes a holder's video when it reports VIDEO_CLOSE; other row events
 * are passed on through post.
 */
package com.talralio.guilin.enjoy.news

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto
import com.talralio.guilin.enjoy.base.ankos.autoVideo
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import com.alribex.library.ksymedia.widget.KSYMediaLayout

class NewsCircleAdapter(private val videoLayout: KSYMediaLayout) : KRecyclerAdapter<Circle>() {

    override fun getItemViewLayoutResId(viewType: Int) = R.layout.ui_comment_item

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Circle> {
        return NewsCircleItemHolder(itemView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Installed each time the adapter is attached; holders of any other type are skipped.
        recyclerView.autoVideo { mode, holder ->
            if (holder !is NewsCircleItemHolder) return@autoVideo
            when (mode) {
                // Other modes fall through with no action.
                RecyclerAuto.VIDEO_CLOSE -> holder.closeVideo()
            }
        }
    }

    /**
     * Inner so every holder reaches the adapter's single video layout.
     */
    inner class NewsCircleItemHolder(itemView: View)
        : KRecyclerHolder<Circle>(itemView), IKCallbackAble {

        private lateinit var mLayout: CommentItem
        private var mCallback: IKCallback? = null

        override fun setCallback(callback: IKCallback) {
            mCallback = callback
        }

        override fun onParseItemView() {
            super.onParseItemView()
            // The inflated layout's root must be a CommentItem, or this cast throws.
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, params ->
                when {
                    type == "comment.to_check_video_play" -> playVideo()
                    else -> post(type, params)
                }
            }
        }

        override fun update(position: Int, bean: Circle) {
            super.update(position, bean)
            mLayout.update(bean)
        }

        fun playVideo() {
            // Passes the holder's current adapter position along with the shared player.
            mLayout.playVideo(videoLayout, adapterPosition)
        }

        fun closeVideo() {
            mLayout.closeVideo(videoLayout)
        }
    }
}
