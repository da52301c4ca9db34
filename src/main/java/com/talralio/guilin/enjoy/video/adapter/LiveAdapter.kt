package com.talralio.guilin.enjoy.video.adapter

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto
import com.talralio.guilin.enjoy.base.ankos.autoVideo
import com.talralio.guilin.enjoy.video.been.Live
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.hide
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.ksymedia.widget.alphaAnimateTo
import com.alribex.library.utils.KStringUtils
import org.jetbrains.anko.onClick

/**
 * Every row shares the single player passed in. It is moved into whichever row plays, so at most
 * one row shows video at a time.
 */
class LiveAdapter(private val layout: JzvdStd) : KRecyclerAdapter<Live>() {


    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Live> {
        return ItemHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.video_live_list_item

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Scroll-driven play and close requests from autoVideo only reach ItemHolder rows. Any
        // other mode is ignored.
        autoVideo(recyclerView) { mode, holder ->
            if (holder !is LiveAdapter.ItemHolder) return@autoVideo
            when (mode) {
                RecyclerAuto.VIDEO_PLAY -> holder.playVideo()
                RecyclerAuto.VIDEO_CLOSE -> holder.closeVideo()
                else -> return@autoVideo
            }
        }
    }

    inner class ItemHolder(itemView: View) : KRecyclerHolder<Live>(itemView) {

        private lateinit var mDescribeText: TextView
        private lateinit var mTimeText: TextView
        private lateinit var mCoverLayout: View
        private lateinit var mVideoContainer: ViewGroup
        var videoPath: String? = null


        override fun onParseItemView() {
            super.onParseItemView()
            mVideoContainer = itemView.findViewById(R.id.videoContainer)
            mCoverLayout = itemView.findViewById(R.id.coverLayout)
            mDescribeText = itemView.findViewById(R.id.describe_text)
            mTimeText = itemView.findViewById(R.id.live_time)
            mDescribeText.onClick { post("go_into_details") }
            itemView.addUiClick({ postClick() }, R.id.describe_layout, R.id.message_image)
        }

        override fun update(position: Int, bean: Live) {
            super.update(position, bean)
            videoPath = bean.videoUrl
            mDescribeText.text = bean.title
            mTimeText.text = KStringUtils.convertTime(timeStamp = bean.time)
            // Rebinding the row the player is already marked for moves the player into this
            // row's container and restarts playback with the new path. It also drops the cover
            // with no animation.
            if (layout.positionInList == adapterPosition) {
                mCoverLayout.alphaAnimateTo(0f, 0) {
                    it.hide()
                }
                layout.attachTo(mVideoContainer)
                layout.setUp(
                    videoPath,//播放路径
                    "",//标题
                    //播放类型 Jzvd.SCREEN_WINDOW_FULLSCREEN 全屏之类的
                    0
                )
                layout.startVideo()
            } else {
                // A recycled holder may still have the cover hidden by an earlier play.
                mCoverLayout.show()
                mCoverLayout.alphaAnimateTo(1f, 0)
            }
            // The row holding the player, if laid out, is closed so its cover returns. Closing
            // here resets the player and detaches it from its previous row before it is attached
            // here.
            itemView.onClick {
                val recycler = itemView.parent as? RecyclerView
                (recycler?.findViewHolderForAdapterPosition(layout.positionInList) as? ItemHolder)?.closeVideo()
                closeVideo()
                playVideo()
            }
        }

        fun playVideo() {
            Log.e("VodFragment-PlayVideo", "$videoPath")
            // With no video path nothing happens, and positionInList keeps pointing at the
            // previous row.
            videoPath?.let {
                //设置正在播放的位置
                layout.positionInList = adapterPosition
                layout.attachTo(mVideoContainer)
                //设置播放地址，播放类型等参数
                layout.setUp(
                    it,//播放路径
                    "",//标题
                    //播放类型 Jzvd.SCREEN_WINDOW_FULLSCREEN 全屏之类的
                    0
                )
                //开始播放
                layout.startVideo()
                mCoverLayout.alphaAnimateTo(0f, 300) {
                    it.hide()
                }
            }
        }

        fun closeVideo() {
            // The cover is restored at full opacity at once. positionInList is cleared.
            mCoverLayout.show()
            mCoverLayout.alphaAnimateTo(1f, 0)
            layout.positionInList = -1
            layout.reset()
            layout.remove()
        }
    }


}
