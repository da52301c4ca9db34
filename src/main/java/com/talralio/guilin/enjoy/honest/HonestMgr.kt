/*
 * Drives a paged list of Vod items shown by HonestFragment, and a collect action on single items.
 * Parsing the view and refresh events ask "Vod.ToGetHonestList" for a page, load-more events ask
 * for the next one, and each reply goes to the fragment's changeList together with the state that
 * started it. A "collection_vod" event sends the item and its position to "Vod.ToCollection", and
 * the reply updates that row and shows a toast. Nothing is requested while theView does not return
 * a HonestFragment.
 */
package com.talralio.guilin.enjoy.honest

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.app.TypeListMgr
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.video.been.Vod
import com.talralio.guilin.enjoy.video.been.VodType
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.events.KEvent

class HonestMgr : TypeListMgr<VodType, Vod>() {
    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // The first page is loaded as soon as the view is parsed, as a Refresh.
        requestData(RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        requestData(RequestState.LoadMore)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData(RequestState.Refresh)
    }

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        // handleEvent only gets this event because it is registered here.
        types.add("collection_vod")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "collection_vod" -> {
                val bean = param.serializable()
                request("Vod.ToCollection") {
                    withParams {
                        serializable(bean)
                        // The position goes out with the request, and onComplete reads it back
                        // from the reply to find the row to update.
                        position(param.position())
                    }
                    onComplete {
                        val vodBean = it.serializable() as Vod
                        theView<HonestFragment>()?.updateCollection(vodBean, it.position())
                        toast(it.result())
                    }
                }
            }
        }
    }

    private fun requestData(state: RequestState) {
        // This is null when no HonestFragment is attached, and then no request is sent.
        theView<HonestFragment>()?.let { view ->
            val beanIds = ArrayList<Long>()
            if (state == RequestState.LoadMore) {
                view.list.takeLast(5).map { vod ->
                    vod.beanId.let {
                        beanIds.add(it)
                    }
                }
                beanIds.reverse()
            }
            request("Vod.ToGetHonestList") {
                withParams {
                    pageNum(10)
                    // Which page is asked for depends on whether this is a refresh or a load-more,
                    // as decided by getNextPageId.
                    pageId(getNextPageId(state))
                }
                onComplete {
                    // The state captured when the request was made is handed to changeList along
                    // with the parsed list.
                    view.changeList(state, it.iTypeBeanList())
                }
            }
        }
    }

    /**
     * This is an empty override that does not call super, so being hidden or shown triggers
     * nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {}
}
