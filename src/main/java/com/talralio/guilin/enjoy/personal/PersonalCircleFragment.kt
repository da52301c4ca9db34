/*
 * Shows the signed-in user's circle posts in a refreshable, load-more list whose rows can play
 * video inline. generateAdapter creates a single KSYMediaLayout and hands it to the adapter, so
 * every row plays into and closes that same player. PersonalCircleMgr fetches a page for User.self
 * on first view, on refresh and on load-more, then passes the result and its RequestState back to
 * the fragment through changeList. onDestroy relies on generateAdapter having already set the
 * lateinit mVideoLayout.
 */
package com.talralio.guilin.enjoy.personal

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto
import com.talralio.guilin.enjoy.base.ankos.autoVideo
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.circleList
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.alribex.library.anko.elementString
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.events.KEvent
import com.alribex.library.ksymedia.widget.KSYMediaLayout

class PersonalCircleFragment : CRefreshRecyclerFragment<Circle>() {

    private lateinit var mAdapter: PersonalCircleAdapter
    private lateinit var mVideoLayout: KSYMediaLayout

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(R.string.personal_circle_title)
    }

    override fun generateAdapter(): KRecyclerAdapter<Circle> {
        // Needs an attached context because of the !!; this one player in List mode is shared by
        // all rows.
        mVideoLayout = KSYMediaLayout(context!!)
        mVideoLayout.mode = KSYMediaLayout.Mode.List
        mAdapter = PersonalCircleAdapter(mVideoLayout)
        return mAdapter
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = PersonalCircleMgr()

    override fun getCanLoadMore(): Boolean = true

    override fun getContentViewResId(): Int = R.layout.vod_list_fragment_layout

    override fun onDestroy() {
        super.onDestroy()
        mVideoLayout.onDestroy()
    }

    inner class PersonalCircleMgr : CFragmentMgr() {

        override fun onParseViewComplete() {
            super.onParseViewComplete()
            // User.self and its uiCode must both be non-null here, or the !! throws; refresh and
            // load-more make the same assumption.
            val self = User.self!!
            toGetList(5, self.uiCode!!, RequestState.Refresh)
        }

        override fun onRefresh(param: KEvent.Param) {
            super.onRefresh(param)
            val self = User.self!!
            toGetList(5, self.uiCode!!, RequestState.Refresh)
        }

        override fun onLoadMore(param: KEvent.Param) {
            super.onLoadMore(param)
            val self = User.self!!
            toGetList(5, self.uiCode!!, RequestState.LoadMore)
        }

        /**
         * 获取列表:
         * */
        fun toGetList(pageNum: Int, uicode: String, state: RequestState) {
            // Returns without sending a request when the fragment view is no longer available.
            val fragment = theView() as PersonalCircleFragment? ?: return
            val list = ArrayList<Long>()
            // When loading more, send the ids of the last five items in reverse order
            if (state == RequestState.LoadMore) {
                // On refresh the id list stays empty. On load-more, items with ids 10 through 16
                // give takeLast(5) = 12..16, which is sent as 16, 15, 14, 13, 12; a list with
                // fewer than five items sends all of them.
                fragment.list
                        .takeLast(5)
                        .map {
                            list.add(it.bean.id)
                        }
                list.reverse()
            }
            // The parameters are the fixed page number, the collected ids joined by elementString,
            // and the user's uiCode.
            request("Personal.ToGetUserCircleList") {
                withParams {
                    pageNum(pageNum)
                    ids(list.elementString())
                    userId(uicode)
                }
                onComplete { result ->
                    val list = result.circleList()
                    list.map {

                    }
                    // The fragment is looked up again because the reply arrives later and the view
                    // may be gone by then.
                    val fragment = theView() as PersonalCircleFragment? ?: return@onComplete
                    // Passing state lets changeList treat the page as either a refresh or a
                    // load-more.
                    fragment.changeList(state, list)
                }
            }
        }

    }

    inner class PersonalCircleAdapter(private val videoLayout: KSYMediaLayout)
        : KRecyclerAdapter<Circle>() {

        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Circle>
                = ItemHolder(itemView)

        override fun getItemViewLayoutResId(viewType: Int): Int
                = R.layout.circle_item_layout

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Only ItemHolder rows react to scroll-driven video events, and only VIDEO_CLOSE does
            // anything: it stops that row's playback in the shared player.
            recyclerView.autoVideo { mode, holder ->
                if (holder !is ItemHolder) return@autoVideo
                when (mode) {
                    RecyclerAuto.VIDEO_CLOSE -> holder.closeVideo()
                    else -> {}
                }
            }
        }

        /**####################### inner class ########################*/

        inner class ItemHolder(itemView: View) : KRecyclerHolder<Circle>(itemView) {

            private lateinit var mLayout: CommentItem

            override fun onParseItemView() {
                super.onParseItemView()
                // The root view of circle_item_layout must be a CommentItem, or this cast throws.
                mLayout = itemView as CommentItem
                // The video-play check is handled here against the shared player; every other
                // event type is forwarded unchanged through post.
                mLayout.setCallback { type, params ->
                    if (type == "comment.to_check_video_play") {
                        playVideo()
                    } else {
                        post(type, params)
                    }
                }
            }

            override fun update(position: Int, bean: Circle) {
                super.update(position, bean)
                mLayout.update(bean)
            }

            fun playVideo() {
                // Uses the holder's current adapter position, so the player is tied to the row it
                // is showing now.
                mLayout.playVideo(videoLayout, adapterPosition)
            }

            fun closeVideo() {
                mLayout.closeVideo(videoLayout)
            }

        }

    }


}
