/*
 * Plays video for a list of Circle items using one shared JzvdStd player that moves from row to
 * row. Each row shows a cover image, description and time. When the RecyclerView's autoVideo
 * callback or a tap asks a row to play, the row records its position in the player, puts the
 * player into its own container and starts it, then fades out its cover. Closing a row brings the
 * cover back and resets and detaches the player. Since only one player exists, the row that has it
 * must be closed before another row takes it.
 */
package com.talralio.guilin.enjoy.circle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.JzvdStd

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
import com.alribex.library.ksymedia.widget.alphaAnimateTo
import com.alribex.library.utils.KStringUtils

import org.jetbrains.anko.onClick

/**
 * The single player shared by every holder; its positionInList records which adapter position owns
 * it.
 */
class CircleJzvdVideoAdapter(private var layout: JzvdStd) : KRecyclerAdapter<Circle>() {

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.circle_video_item_layout

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Circle> {
        return VodDetailListHolder(itemView)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Holders of any other type are ignored, and so are modes other than play and close.
        recyclerView.autoVideo { mode, holder ->
            if (holder is VodDetailListHolder) {
                when (mode) {
                    RecyclerAuto.VIDEO_PLAY -> holder.startVideo()
                    RecyclerAuto.VIDEO_CLOSE -> holder.closeVideo()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * VOD 多媒体视频Item
     */
    inner class VodDetailListHolder(itemView: View) : KRecyclerHolder<Circle>(itemView) {
        private lateinit var mVideoContainer: ViewGroup
        private lateinit var mCoverLayout: View
        private lateinit var mCoverImage: ImageView
        private lateinit var mDescribeText: TextView
        private lateinit var mShareImg: ImageView
        private lateinit var mMsgImg: ImageView
        private lateinit var mTimeText: TextView

        /**
         * Null when the bean has no videoUrl, which makes startVideo return without touching the
         * player.
         */
        var videoPath: String? = null

        override fun onParseItemView() {
            super.onParseItemView()
            mVideoContainer = itemView.findViewById(R.id.videoContainer)
            mCoverLayout = itemView.findViewById(R.id.coverLayout)
            mCoverImage = itemView.findViewById(R.id.coverImage)
            mDescribeText = itemView.findViewById(R.id.describe_text)
            mShareImg = itemView.findViewById(R.id.share_image)
            mMsgImg = itemView.findViewById(R.id.message_image)
            mTimeText = itemView.findViewById(R.id.time_text)
            mShareImg.hide()
            mMsgImg.hide()
            // Taps on the description area or the message icon go to postClick instead of the
            // whole-row handler below.
            itemView.addUiClick({ this.postClick() }, R.id.describe_layout, R.id.message_image)
            itemView.onClick {
                // The row holding the player, if laid out, is closed so its cover returns. Closing
                // first resets and detaches the shared player, so tapping a row restarts its video
                // from the beginning.
                val recycler = itemView.parent as? RecyclerView
                (recycler?.findViewHolderForAdapterPosition(layout.positionInList) as? VodDetailListHolder)?.closeVideo()
                closeVideo()
                startVideo()
            }
        }

        override fun update(position: Int, bean: Circle) {
            super.update(position, bean)
            videoPath = bean.videoUrl
            mDescribeText.text = bean.message
            mCoverImage.load(bean.videoImage, R.drawable.ksy_default_thumbnail)
            bean.videoUrl?.let { mTimeText.text = KStringUtils.convertTime(time = it) }
            mTimeText.text = bean.time
        }

        /**
         * 开始视频播放
         */
        fun startVideo() {
            val videoPath = this.videoPath ?: return
            // The row tap handler reads this value back through findViewHolderForAdapterPosition
            // to find and close the row that currently holds the player.
            layout.positionInList = adapterPosition
            // The player is placed in this row's container before setUp and startVideo run, so
            // playback starts inside the row that asked for it.
            layout.attachTo(mVideoContainer)

            // 执行播放
            layout.setUp(videoPath, "", 0)
            // The cover fades over 300 ms after playback starts and is hidden once the fade ends.
            layout.startVideo()
            // 隐藏封面
            mCoverLayout.alphaAnimateTo(0f, 300) { it.hide() }
        }

        /**
         * 关闭视频播放
         */
        fun closeVideo() {
            mCoverLayout.show()
            // A zero-duration animation to alpha 1 undoes the earlier fade to 0; calling show
            // alone would leave the cover visible but fully transparent.
            mCoverLayout.alphaAnimateTo(1f, 0)
            // Reset comes before remove, so playback is stopped before the player leaves this row
            // and can be attached to another.
            layout.reset()
            layout.remove()
        }
    }
}
