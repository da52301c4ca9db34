/*
 * Loads the activities list for ActivitiesFragment. A refresh runs once the view is parsed and
 * again on each pull-to-refresh, and load-more fetches the items that follow the current ones.
 * Each request sends a page index and a list of ids. Its result goes to the fragment's changeList
 * together with the state that started the request.
 */
package com.talralio.guilin.enjoy.activities

import com.talralio.guilin.enjoy.activities.anko.activityList
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageIndex
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

/**
 * 活动列表Manager
 */
class ActivitiesMgr : CFragmentMgr() {
    /**
     * This is sent as the page index on every request, and nothing in this class changes it.
     */
    private var mPageIndex: Int = 5

    override fun onParseViewComplete() {
        super.onParseViewComplete()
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
     * 请求活动数据
     *
     * @param state 请求状态
     */
    private fun requestData(state: RequestState) {
        val activitiesFragment: ActivitiesFragment? = theView() as ActivitiesFragment?
        if (activitiesFragment == null) {
            return
        }


        // On refresh this list stays empty. On load-more it holds the ids of the last five listed
        // beans, last position first: a list with ids 1 to 8 sends 8,7,6,5,4.
        val ids: ArrayList<Long> = ArrayList()
        if (state == RequestState.LoadMore) {
            for (bean in activitiesFragment.getList().takeLast(5)) {
                ids.add(bean.id)
            }
            ids.reverse()
        }
        request("Activities.List") {
            withParams {
                this.pageIndex(mPageIndex)
                this.ids(ids.elementString())
            }
            onComplete {
                // The fragment is looked up again because it may be gone when the response
                // arrives, and in that case the result is dropped.
                val fragment: ActivitiesFragment? = theView() as ActivitiesFragment?

                if (fragment != null) {
                    fragment.changeList(state, it.activityList())
                }
            }
        }
    }

    object ActivityItemString {
        const val SHARE_ACTIVITY = "shareActivity"
        const val shareActivity = "分享"
    }
}
