/*
 * Binds Circle items into list rows and moves one KSYMediaLayout player, owned by the adapter,
 * between those rows. Once attached to a RecyclerView, autoVideo reports play or close events for
 * holders. A holder answers by attaching the player to its own container and fading its cover out,
 * or by restoring the cover and resetting and detaching the player. The player's listPosition
 * records the adapter position that last started playing, so rebinding that row resumes playback
 * there.
 */
package com.talralio.guilin.enjoy.circle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto
import com.talralio.guilin.enjoy.base.ankos.autoVideo
import com.talralio.guilin.enjoy.circle.been.Circle
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.hide
import com.alribex.library.anko.load
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.ksymedia.widget.alphaAnimateTo
import com.alribex.library.utils.KStringUtils

import org.jetbrains.anko.onClick

/**
 * The same layout instance is used by every holder; holders only attach, reset and detach it and
 * never create their own.
 */
class CircleVideoAdapter(private var layout: KSYMediaLayout) : KRecyclerAdapter<Circle>() {

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.vod_list_fragment_item_layout
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Circle> {
        return VodDetailListHolder(itemView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only VodDetailListHolder rows react; any other RecyclerAuto value falls through the when
        // and is ignored.
        recyclerView.autoVideo { recyclerAuto, viewHolder ->
            if (viewHolder is VodDetailListHolder) {
                when (recyclerAuto) {
                    RecyclerAuto.VIDEO_CLOSE -> viewHolder.closeVideo()
                    RecyclerAuto.VIDEO_PLAY -> viewHolder.playVideo()
                }
            }
        }
    }


    inner class VodDetailListHolder(itemView: View) : KRecyclerHolder<Circle>(itemView) {
        private lateinit var mVideoContainer: ViewGroup
        private lateinit var mCoverLayout: View
        private lateinit var mCoverImage: ImageView
        private lateinit var mDescribeText: TextView
        private lateinit var mTimeText: TextView
        private lateinit var mShareImg: ImageView//分享按钮
        private lateinit var mMsgImg: ImageView//查看评论按钮
        /**
         * Set on each update from bean.videoUrl; while it is null, playVideo returns without
         * touching the player.
         */
        var videoPath: String? = null

        override fun update(position: Int, bean: Circle) {
            super.update(position, bean)
            videoPath = bean.videoUrl
            mDescribeText.text = bean.message
            mCoverImage.load(bean.videoImage, R.drawable.ksy_default_thumbnail)
            bean.videoUrl?.let { mTimeText.text = KStringUtils.convertTime(urlPath = it) }
            mTimeText.text = bean.time
            // Rebinding the row that currently owns the player hides its cover at once and
            // reattaches the player to this row's container and restarts the video there.
            val path = bean.videoUrl
            if (layout.listPosition == adapterPosition && path != null) {//滑动列表播放
                layout.remove()
                layout.attachTo(mVideoContainer)
                mCoverLayout.alphaAnimateTo(0f, 0L) { it.hide() }
                if (layout.circleSetUp(path)) {
                    layout.start()
                }
            }
        }

        /**
         * The cover is made visible and set to full opacity with a zero-duration fade before the
         * player is reset and detached, so the thumbnail shows again at once; listPosition is left
         * unchanged.
         */
        fun closeVideo() {
            mCoverLayout.show()
            mCoverLayout.alphaAnimateTo(1f, 0L)
            layout.reset()
            layout.remove()
        }

        /**
         * listPosition is set before attaching, so a later update at the same position reattaches
         * the player. start runs only when circleSetUp returns true, but the cover fades out over
         * 300 ms either way.
         */
        fun playVideo() {
            val path = videoPath ?: return
            layout.listPosition = adapterPosition
            layout.attachTo(mVideoContainer)
            if (layout.circleSetUp(path)) {
                layout.start()
            }
            mCoverLayout.alphaAnimateTo(0f, 300L) { it.hide() }
        }

        /**
         * This must run before update, because update reads the lateinit views assigned here. Taps
         * on describe_layout and message_image go to postClick.
         */
        override fun onParseItemView() {
            super.onParseItemView()
            mVideoContainer = itemView.findViewById(R.id.videoContainer) as ViewGroup
            mCoverLayout = itemView.findViewById(R.id.coverLayout) as View
            mCoverImage = itemView.findViewById(R.id.coverImage) as ImageView
            mDescribeText = itemView.findViewById(R.id.describe_text) as TextView
            mShareImg = itemView.findViewById(R.id.share_image) as ImageView
            mMsgImg = itemView.findViewById(R.id.message_image) as ImageView
            mTimeText = itemView.findViewById(R.id.time_text) as TextView
            mShareImg.hide()
            mMsgImg.hide()
            itemView.addUiClick({
                postClick()
            }, R.id.describe_layout, R.id.message_image)
            // Tapping elsewhere on the row calls closeVideo first, so the shared player is reset
            // and detached before playVideo attaches it to this row again.
            itemView.onClick {
                closeVideo()
                playVideo()
            }
        }
    }
}
