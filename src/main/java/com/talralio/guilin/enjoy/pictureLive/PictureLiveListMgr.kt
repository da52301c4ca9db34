/*
 * Drives loading for PictureLiveListFragment. The first request fires once the view is parsed, and
 * refresh and load-more events each issue a PictureLive.ReadLive call whose result goes back to
 * the fragment's changeList with the matching RequestState.
 */
package com.talralio.guilin.enjoy.pictureLive

import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.circleIds
import com.talralio.guilin.enjoy.circle.anko.picturLiveList
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent
import java.util.ArrayList

class PictureLiveListMgr : CFragmentMgr() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        requestData(5, RequestState.Refresh)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData(5, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        requestData(5, RequestState.LoadMore)
    }

    /**
     * Does nothing when theView returns no fragment. The same page value 5 is sent for both
     * states.
     */
    private fun requestData(pageNum: Int, state: RequestState) {
        val view = theView<PictureLiveListFragment>()
        if (view != null) {
            val ids = ArrayList<Long>()
            // Refresh sends an empty id list. Load more sends the ids of up to five final items: a
            // list ending c,d,e,f,g gives g,f,e,d,c after the reverse.
            if (state == RequestState.LoadMore) {
                // ids of the last loaded items, oldest first
                val livedList = view.list.takeLast(5)
                livedList.forEach { bean -> ids.add(bean.id) }
                ids.reverse()
            }
            request("PictureLive.ReadLive") {
                withParams {
                    pageNum(pageNum)
                    circleIds(ids.elementString())
                }.onComplete {
                    view.changeList(state, it.picturLiveList())
                }
            }
        }
    }
}
