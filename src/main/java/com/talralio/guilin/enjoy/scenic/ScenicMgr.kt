/*
 * Loads the scenic list and its banner and hands each reply to the attached ScenicFragment. Once
 * the view is parsed it asks for the banner and a first page. Pull-to-refresh and load-more each
 * re-request the list, tagged with the matching RequestState, which is passed on to changeList.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.scenic.anko.bannerList
import com.talralio.guilin.enjoy.scenic.anko.scenicList
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class ScenicMgr:CFragmentMgr(){

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        getBanner()
        requestData(RequestState.Refresh)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData(RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        requestData(RequestState.LoadMore)
    }

    /**
     * Both states use the same endpoint with a page size of ten; state is captured so the reply is
     * applied as a refresh or as a further page.
     */
    private fun requestData(state: RequestState) {
        (theView() as ScenicFragment?)?.let {
            val ids: MutableList<Long>
            if (state == RequestState.Refresh) {
                // Refresh sends an empty id list.
                ids = ArrayList()
            } else {
                // Takes up to the last five ids, newest first. For example, loaded ids 1 to 8 give
                // 4..8, which reverse to 8,7,6,5,4 before being joined by elementString. An empty
                // list sends no ids, the same as a refresh.
                ids = it.list.takeLast(5).map{it -> it.id }.toMutableList()
                ids.reverse()
            }
            request("Scenic.Index") {
                withParams{
                    ids(ids.elementString())
                    pageNum(10)
                }
                onComplete {
                   (theView() as ScenicFragment?)?.changeList(state, it.scenicList())
                }
            }
        }
    }

    /**
     * The banner request sends no parameters and is made only when a fragment is attached.
     */
    private fun getBanner() {
        (theView() as ScenicFragment?)?.let { fragment ->
            request("Scenic.Index.Banner"){
                onComplete{
                    // Like the list, the fragment is looked up again because it may be gone
                    // when the reply arrives.
                    (theView() as ScenicFragment?)?.updateBanner(it.bannerList())
                }
            }
        }
    }
}
