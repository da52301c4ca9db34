/*
 * Loads pages of Live items through "Live.ReadList" and hands them to LiveListFragment. The first
 * view parse and pull-to-refresh use Refresh, while load-more uses LoadMore. The same state picks
 * the next page id and tells changeList whether to replace or append the list.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.alribex.library.events.KEvent

class LiveListMgr : CFragmentMgr() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        toReadList(RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        toReadList(RequestState.LoadMore)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        toReadList(RequestState.Refresh)
    }

    private fun toReadList(state: RequestState) {
        // Asks for 10 items per page; if theView() is null when the reply arrives, the result is
        // dropped.
        request("Live.ReadList") {
            withParams {
                pageNum(10)
                pageId(getNextPageId(state))
            }
            onComplete {
                (theView() as LiveListFragment?)?.changeList(state, it.iTypeBeanList())
            }
        }
    }
}
