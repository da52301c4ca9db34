/*
 * Loads the episode list for the fragment's Vod and turns share events into requests. Refresh,
 * load more and the first view parse each call getVodDetailList, which passes the result to the
 * fragment's changeList with the same RequestState. Adding to_share_content in listEventTypes lets
 * handleEvent receive the fragment's share event.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.imagegroup.bean.readerKey
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.scenic.anko.vodDetailBeanList
import com.talralio.guilin.enjoy.scenic.anko.vodId
import com.talralio.guilin.enjoy.scenic.anko.vodMtableId
import com.talralio.guilin.enjoy.video.been.Vod
import com.alribex.library.events.KEvent

class VodDetailListMgr : CFragmentMgr() {

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_share_content")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        if (type == "to_share_content") {
            // The request is named by the event's reader key, the Vod is also sent as a
            // serializable param, and the empty onComplete returns nothing to the view.
            request(param.readerKey()) {
                withParams {
                    contentBeanI(param.contentBeanI())
                    serializable(param.contentBeanI().any)
                    shareType(param.shareType())
                }
                onComplete {}
            }
        }
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        getVodDetailList(5, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        getVodDetailList(5, RequestState.LoadMore)
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        getVodDetailList(5, RequestState.Refresh)
    }

    /**
     * Every caller passes 5, which goes to pageNum; which page is fetched comes from getNextPageId
     * with the given state.
     */
    private fun getVodDetailList(page: Int, state: RequestState) {
        val vodContentBeanI = theView<VodDetailListFragment>()?.params?.contentBeanI()
        // The cast is to non-null Vod, so it throws if the view, its params or the bean's any is
        // null.
        val vod = vodContentBeanI?.any as Vod
        request("Vod.ToGetDetailList") {
            withParams {
                vodId(vod.beanId.toString())
                pageNum(page)
                pageId(getNextPageId(state))
                vodMtableId(vod.globalKey)
            }
            onComplete {
                val list = it.vodDetailBeanList()
                // The fragment is looked up again when the response arrives, and the update is
                // skipped if it is gone.
                val fragment = theView<VodDetailListFragment>()
                fragment?.changeList(state, list)
            }
        }
    }
}
