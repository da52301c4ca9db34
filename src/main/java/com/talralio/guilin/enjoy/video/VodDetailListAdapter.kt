/*
 * Shows a list of VOD items in which every row shares the one JzvdStd player given to the adapter.
 * The player records the adapter position that owns it in positionInList: playVideo sets it and
 * moves the player into that row's container, while closeVideo clears it to -1, resets and
 * detaches it. Playback starts from three paths: autoVideo callbacks on the attached RecyclerView,
 * rebinding the recorded row, and a tap on a row. Each row's cover view is hidden while its video
 * plays and shown again on close.
 */
package com.talralio.guilin.enjoy.video

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto
import com.talralio.guilin.enjoy.base.ankos.autoVideo
import com.talralio.guilin.enjoy.video.been.vodBean.VodDetailListBean
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.hide
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.ksymedia.widget.alphaAnimateTo
import com.alribex.library.utils.KStringUtils

import org.jetbrains.anko.find
import org.jetbrains.anko.onClick

@Suppress("NAME_SHADOWING")
class VodDetailListAdapter(private val layout: JzvdStd) : KRecyclerAdapter<VodDetailListBean>() {
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<VodDetailListBean> = VodDetailListHolder(itemView)

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.vod_list_fragment_item_layout
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // autoVideo calls back with a mode and a holder; holders of any other type, and modes
        // other than play or close, are ignored.
        recyclerView.autoVideo { mode, sample ->
            (sample as? VodDetailListHolder)?.let {
                when (mode) {
                    RecyclerAuto.VIDEO_PLAY -> {
                        it.playVideo()
                    }
                    RecyclerAuto.VIDEO_CLOSE -> {
                        it.closeVideo()
                    }
                }
            }
        }
    }

    /**
     * Inner, so each holder reaches the adapter's shared player.
     */
    inner class VodDetailListHolder(itemView: View) : KRecyclerHolder<VodDetailListBean>(itemView) {
        private lateinit var mMsgImg: ImageView
        private lateinit var mShareImg: ImageView
        private lateinit var mVideoContainer: ViewGroup
        private lateinit var mTimeText: TextView
        /**
         * Set on every bind; while null, playVideo does nothing.
         */
        var videoPath: String? = null
        private lateinit var mDescribeText: TextView
        private lateinit var mCoverLayout: View

        override fun onParseItemView() {
            super.onParseItemView()
            mVideoContainer = itemView.find(R.id.videoContainer)
            mCoverLayout = itemView.find(R.id.coverLayout)
            mDescribeText = itemView.find(R.id.describe_text)
            mShareImg = itemView.find(R.id.share_image)
            mMsgImg = itemView.find(R.id.message_image)
            mTimeText = itemView.find(R.id.time_text)
            mShareImg.onClick {
                post("to_share_content")
            }
            // Taps on the description area or the message icon both go to postClick, while the
            // share icon posts its own event.
            itemView.addUiClick({
                postClick()
            }, R.id.describe_layout, R.id.message_image)

        }

        override fun update(position: Int, bean: VodDetailListBean) {
            super.update(position, bean)
            // Kept for the autoVideo and tap paths, which call playVideo without a bean.
            videoPath = bean.videoPath
            mDescribeText.text = bean.vlTitle
            mTimeText.text = KStringUtils.convertTime(time = bean.vedioSHDate)
            // When the row the shared player last played is rebound, its cover is hidden at once
            // (duration 0), the player moves into this row's container and playback restarts
            // with the bound path.
            if (layout.positionInList === this.adapterPosition) {
                mCoverLayout.alphaAnimateTo(0.0f, 0) {
                    it.hide()
                }
                layout.attachTo(mVideoContainer)
                layout.setUp(bean.videoPath, "", 0)
                layout.startVideo()
            } else {
                // A recycled holder may still have the cover hidden by an earlier play.
                mCoverLayout.show()
                mCoverLayout.alphaAnimateTo(1.0f, 0)
            }
            // The listener is replaced on every bind. The row holding the player, if laid out, is
            // closed so its cover returns; closing here resets and detaches the player, then it
            // plays here.
            itemView.onClick {
                val recycler = itemView.parent as? RecyclerView
                (recycler?.findViewHolderForAdapterPosition(layout.positionInList) as? VodDetailListHolder)?.closeVideo()
                closeVideo()
                playVideo()
            }
        }

        fun playVideo() {
            Log.e("VodFragment-PlayVideo", this.videoPath.toString())
            // Without a path nothing changes: the cover stays and positionInList keeps its
            // previous owner.
            this.videoPath?.let { path ->
                layout.positionInList = adapterPosition
                layout.attachTo(mVideoContainer)
                layout.setUp(path, "", 0)
                layout.startVideo()
                // The cover fades with duration 300 before hiding, so this start is animated,
                // unlike the rebind path.
                mCoverLayout.alphaAnimateTo(0.0f, 300) {
                    it.hide()
                }
            }
        }

        /**
         * Shows the cover fully opaque without animation, then resets and detaches the shared
         * player. positionInList is cleared.
         */
        fun closeVideo() {
            mCoverLayout.show()
            // 如果希望执行刷新时不动画显示,使用第二个参数传递0即可
            mCoverLayout.alphaAnimateTo(1.0f, 0)
            // Clearing the owner stops update from restarting the player in this row when it is
            // rebound.
            layout.positionInList = -1
            layout.reset()
            layout.remove()
        }

    }
}
