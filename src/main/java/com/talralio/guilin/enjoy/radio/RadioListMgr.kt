/*
 * The manager behind RadioListFragment loads the radio list and starts playback. Initial view
 * parsing and refresh request the first page, and load-more sends the ids of the last five shown
 * items so the server can continue from there. Each response goes back to the fragment through
 * changeList with its request state. An item click event triggers a detail request whose stream
 * address is handed to the fragment's startPlay.
 */
package com.talralio.guilin.enjoy.radio

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.radio.anko.radioDetailBean
import com.talralio.guilin.enjoy.radio.anko.radioId
import com.talralio.guilin.enjoy.radio.anko.radioList
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class RadioListMgr : CFragmentMgr() {
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("k_recycler_holder_item_click")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        if (type == "k_recycler_holder_item_click") {
            // The event param has to be a HashMap holding the radio id and user id; anything else
            // makes this cast throw.
            val extra = param as HashMap<String, Any>
            //获取电台详情
            getRadioDetail(extra.radioId(),extra.userId())
        }
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        // Refresh and load-more both ask for pages of 5, matching the five ids taken from the list
        // on load-more.
        getRadioList(RequestState.Refresh, 5)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        getRadioList(RequestState.LoadMore, 5)
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        getRadioList(RequestState.Refresh, 5)
    }

    /**
     * index is sent as the page size. On refresh, ids stays empty; on load-more with shown ids 1
     * to 8, takeLast gives 4,5,6,7,8 and reverse makes 8,7,6,5,4 before they are joined by
     * elementString.
     */
    private fun getRadioList(state: RequestState, index: Int) {

        // If the fragment is already gone, no request is sent.
        val fragment = theView() as RadioListFragment?
        if (fragment != null) {

            val ids = mutableListOf<Long>()
            if (state == RequestState.LoadMore) {
                fragment.list.takeLast(5).forEach {
                    ids.add(it.id)
                }
                ids.reverse()
            }

            request("Radio.ReadList") {
                withParams {
                    ids(ids.elementString())
                    pageNum(index)
                }
                onComplete {
                    val radioList = it.radioList()
                    // The view is looked up again when the response arrives because the fragment
                    // may have been destroyed meanwhile; a null view drops the result.
                    val view = theView() as RadioListFragment?
                    view?.changeList(state, radioList)
                }
            }
        }
    }

    /**
     * The stream to play comes from the detail response's radioLive.encode_address, not from the
     * list item.
     */
    private fun getRadioDetail(id: Long,userId:String) {
        request("Radio.ReadDetail"){
            withParams {
                userId(userId)
                radioId(id)
            }
            onComplete {
                val radioDetail = it.radioDetailBean()
                val address=radioDetail.radioLive.encode_address
                val view = theView() as RadioListFragment?
                view?.startPlay(address)
            }
        }

    }
}
