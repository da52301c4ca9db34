/*
 * Loads the vote list page by page for VoteFragment. The first load and every refresh request page
 * 1, and load-more asks for the page after the last one returned. Each response updates the page
 * index before its votes reach the fragment.
 */
package com.talralio.guilin.enjoy.vote

import com.talralio.guilin.enjoy.base.ankos.pageIndex
import com.talralio.guilin.enjoy.base.ankos.pageSize
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.io.Page
import com.talralio.guilin.enjoy.vote.been.voteList
import com.alribex.library.events.KEvent

class VoteMgr : CFragmentMgr() {

    private var mPageIndex: Int = 1;

    override fun onParseViewComplete() {
        super.onParseViewComplete()

        toRequestList(RequestState.Refresh, mPageIndex)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)

        // Refreshing always starts again from page 1.
        toRequestList(RequestState.Refresh, 1)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)

        // E.g. after page 2 has loaded, mPageIndex is 2 and this asks for page 3.
        toRequestList(RequestState.LoadMore, mPageIndex + 1)
    }

    private fun toRequestList(state: RequestState, pageIndex: Int) = request("Vote.List") {

        withParams {
            this.pageIndex(pageIndex)
            pageSize(5)
        }

        onComplete {
            // A response that is not a Page throws here, leaving the index and the list unchanged.
            val page = it.any as? Page ?: throw Exception()
            mPageIndex = page.page
            // When theView gives null, the list update is skipped.
            val fragment = theView<VoteFragment>()
            fragment?.changeList(state, it.voteList())
        }

    }

}
