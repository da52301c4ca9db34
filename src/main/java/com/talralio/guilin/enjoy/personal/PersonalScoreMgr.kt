/*
 * Loads score records for PersonalScoreFragment through the "Personal.ToGetScoreList" request. The
 * first parse, refresh and load-more each call getScoreList with the user's uiCode, but only when
 * User.userCode is non-null; otherwise nothing is requested. Load-more also sends the ids of the
 * last five listed records. Results go back to the fragment together with the request state, and a
 * missing bean list becomes an empty one.
 */
package com.talralio.guilin.enjoy.personal

import android.util.Log

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.personal.anko.personalScoreBeanList
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

import java.util.ArrayList

class PersonalScoreMgr : CFragmentMgr() {

    /**
     * Both values read the shared User state on each access rather than caching it, so a login or
     * logout is picked up on the next request.
     */
    val self: User? get() = User.self

    val userCode: String? get() = User.userCode

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        if(userCode!=null){
            // The literal 10 is passed as pageNum on every call, refresh and load-more alike.
            // Calls differ only in the state and the ids sent.
            getScoreList(self?.uiCode!!, 10, RequestState.Refresh)
        }
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        if(userCode!=null){
            getScoreList(self?.uiCode!!, 10, RequestState.Refresh)
        }
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        if(userCode!=null){
            getScoreList(self?.uiCode!!, 10, RequestState.LoadMore)
        }
    }

    fun getScoreList(user_id: String, pageNum: Int,state: RequestState) {
        // trace log tagged with this manager and the calling thread's id
        val message = "************-------------*************\u83b7\u53d6\u79ef\u5206\u8bb0\u5f55"
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        val view: PersonalScoreFragment? = theView()
        if (view != null) {
            // For Refresh this list stays empty, so ids is built from an empty list.
            val deleteIds: MutableList<Long> = ArrayList()
            if(state==RequestState.LoadMore){
                        // The ids come from the last five loaded records and are reversed, so the
                        // last list position comes first. For example, ids 1..8 give takeLast
                        // [4,5,6,7,8], which is sent as [8,7,6,5,4]. A list shorter than five
                        // yields all of its ids.
                        val takeLast = view.list.takeLast(5)
                        takeLast.forEach {
                            deleteIds.add(it.id)
                        }
                deleteIds.reverse()
            }
            request("Personal.ToGetScoreList") {
                withParams {
                    userId(user_id)
                    pageNum(pageNum)
                    ids(deleteIds.elementString())
                }
                onComplete {
                    // The view is looked up again when the response arrives instead of reusing the
                    // earlier reference, and the result is dropped if it is null by then.
                    val view2: PersonalScoreFragment? = theView()
                    if (view2 != null)
                        // A missing bean list is replaced by an empty one, so the fragment still
                        // receives a list along with the state.
                        view2.changeList(state, it.personalScoreBeanList() ?: ArrayList())
                }
            }
        }
    }
}
