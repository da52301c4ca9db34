/*
 * Shows a refreshable, endlessly loadable list of circle video posts played through a JzvdStd
 * player. onParseView reads the header post's video URL, time and content from the fragment
 * params. The manager later uses these values when it builds the header item, so they must be set
 * before any refresh completes. generateAdapter creates the player and the adapter, and the inner
 * manager requests the list on first layout, on refresh and on load-more, then hands the results
 * back through changeList. Playback is reset on pause, and back presses go to the player first.
 */
package com.talralio.guilin.enjoy.circle

import android.os.Bundle
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.circleContent
import com.talralio.guilin.enjoy.circle.anko.circleList
import com.talralio.guilin.enjoy.circle.anko.circleTime
import com.talralio.guilin.enjoy.circle.anko.imgFolderUrl
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.CircleBean
import com.alribex.library.anko.elementString
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.events.KEvent

class CircleVideoFragment : CRefreshRecyclerFragment<Circle>() {

    override val canLoadMore: Boolean
        get() = true

    override val contentViewResId: Int
        get() = R.layout.vod_list_fragment_layout

    override val toolbarViewResId: Int
        get() = R.layout.k_toolbar

    private lateinit var mAdapter: CircleJzvdVideoAdapter

    private lateinit var mVideoUrl: String

    private lateinit var mCircleTime: String

    private lateinit var mContent: String

    private lateinit var mJzvdStd: JzvdStd

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mVideoUrl = params.imgFolderUrl()
        mCircleTime = params.circleTime()
        mContent = params.circleContent()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_left_white)
            //设置的是标题
            setTitle(R.string.home_nav_circle)
        }
    }

    override fun generateAdapter(): KRecyclerAdapter<Circle> {
        // A new player is made with the fragment's context each time an adapter is generated, and
        // that one instance is shared with the adapter.
        mJzvdStd = JzvdStd(context)
        mAdapter = CircleJzvdVideoAdapter(mJzvdStd)
        return mAdapter
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = CircleVideoMgrI()

    inner class CircleVideoMgrI : CFragmentMgr() {

        override fun onParseViewComplete() {
            super.onParseViewComplete()
            requestList(3, RequestState.Refresh)
        }

        override fun onLoadMore(param: KEvent.Param) {
            super.onLoadMore(param)
            requestList(3, RequestState.LoadMore)
        }

        override fun onRefresh(param: KEvent.Param) {
            super.onRefresh(param)
            requestList(3, RequestState.Refresh)
        }

        // Every caller passes a fixed page number of 3. On load-more the request also carries the
        // ids of the last five loaded items in reverse order: ids 10 to 16 in the list give 16,
        // 15, 14, 13, 12. A refresh sends an empty id list.
        fun requestList(pageNum: Int, state: RequestState) {
            // Nothing is requested when theView yields no CircleVideoFragment.
            theView<CircleVideoFragment>()?.let { fragment ->
                val queryIds = mutableListOf<Long>()
                if (state == RequestState.LoadMore) {
                    fragment.list.takeLast(5).map {
                        queryIds.add(it.bean.id)
                    }
                    queryIds.reverse()
                }
                request("Circle.GetCircleVideoList") {
                    withParams {
                        this.pageNum(pageNum)
                        ids(queryIds.elementString())
                    }
                    onComplete {
                        (it as HashMap<*, *>).circleList().let {
                            // A header item with id -1, built from the fragment params, is put
                            // first on every refresh response.
                            if (state == RequestState.Refresh) {
                                it.add(0, Circle(CircleBean(-1, "", mContent, "",
                                        "", mCircleTime, 0, 0, mVideoUrl, 0,0,"",""), arrayListOf(),
                                        arrayListOf()).apply {
                                    videoUrl = mVideoUrl
                                })
                            }
                            // The fragment is looked up again at completion instead of reusing the
                            // captured one, so a null result skips the update.
                            theView<CircleVideoFragment>()?.changeList(state, it)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any playing video when the fragment leaves the foreground.
        Jzvd.resetAllVideos()
    }

    override fun onBackPressed(): Boolean {
        // If the player consumes the back press, this returns false and the fragment's own back
        // handling is skipped. Otherwise super runs and true is returned.
        return if (Jzvd.backPress()) {
            false
        } else {
            super.onBackPressed()
            true
        }
    }

}
