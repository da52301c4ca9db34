/*
 * Drives the government-affairs list. It loads the first page when the view is ready, reloads on
 * refresh and loads more on request. It also reads the type list for the drawer on start and each
 * time the fragment becomes visible again. selectedTypeId is shared state: a type-selection event
 * sets it and loads that type, load-more keeps using it, and refresh clears it back to the
 * unfiltered list. Results reach GovAffairsFragment only while theView returns one.
 */
package com.talralio.guilin.enjoy.govaffairs

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.govaffairs.anko.govAffairsList
import com.talralio.guilin.enjoy.govaffairs.anko.govAffairsTypeList
import com.talralio.guilin.enjoy.govaffairs.anko.govTypeId
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class GovAffairsMgr : CFragmentMgr() {

    /**
     * Null means no type filter. requestData uses it to choose between the two list endpoints.
     */
    private var selectedTypeId: Long? = null

    object GovAffairsItemString {
        const val shareGovAffair = "分享政务"
        const val SHARE_GOV_AFFAIR = "shareGovAffair"
    }

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("on_gov_type_selected")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "on_gov_type_selected" -> {
                val typeId = param.govTypeId()
                // Stored so that later load-more calls stay within this type.
                selectedTypeId = typeId
                requestShowDateOfType(typeId, 10, "")
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) toReadTypeList()
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        requestData(RequestState.Refresh)
        toReadTypeList()
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData(RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        requestData(RequestState.LoadMore)
    }

    private fun requestData(state: RequestState) {
        // Does nothing while no fragment is attached.
        theView<GovAffairsFragment>()?.let { fragment ->
            val list = mutableListOf<Long>()
            if (state == RequestState.LoadMore) {
                //加载更多时,传入已展示数据末尾五条的 id
                fragment.list.takeLast(5).map {
                    list.add(it.id)
                }
                // Example: with shown ids 11 to 17, takeLast(5) gives 13 to 17, and the ids go out
                // as 17, 16, 15, 14, 13.
                list.reverse()
            } else {
                // A refresh drops the type filter and sends no ids, so it reloads from Gov.List.
                selectedTypeId = null
            }
            val typeId = selectedTypeId
            request(if (typeId == null) "Gov.List" else "Gov.GetListByType", {
                withParams {
                    typeId?.let { govTypeId(it) }
                    pageNum(20)
                    ids(list.elementString())
                }
                onComplete {
                    it.govAffairsList()
                            .let { vo ->
                                fragment.changeList(state, vo)
                            }
                }
            })
        }
    }

    private fun toReadTypeList() {
        request("Gov.GetTypeList", {
            onComplete {
                theView<GovAffairsFragment>()?.initTypeList(it.govAffairsTypeList())
            }
        })
    }

    /**
     * Loads one type's items with a page size of 10 and no ids, then passes the result to the
     * changeList overload that takes no RequestState.
     */
    private fun requestShowDateOfType(typeId: Long, pageNum: Int, ids: String) {
        request("Gov.GetListByType", {
            withParams {
                govTypeId(typeId)
                pageNum(pageNum)
                ids(ids)
            }
            onComplete {
                theView<GovAffairsFragment>()?.changeList(it.govAffairsList())
            }
        })

    }
}
