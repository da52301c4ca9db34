/*
 * Drives the personal screen: once its view is parsed it gives the fragment six fixed tabs and
 * requests the current user's message and circle counts. A refresh or event requests user
 * information again. Each request's onComplete casts the result to a map and passes the value it
 * reads to the PersonalFragment from theView(). If that fragment is null, the update is skipped. A
 * user-information reply leads to a message-count request, which also requests the circle count.
 */
package com.talralio.guilin.enjoy.personal

import android.util.Log
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.personal.anko.circleNum
import com.talralio.guilin.enjoy.personal.anko.messageCount
import com.talralio.guilin.enjoy.personal.been.TabBean
import com.talralio.guilin.enjoy.personal.been.TabBean.PersonalType
import com.alribex.library.events.KEvent

class PersonalMgr : CFragmentMgr() {
    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        // Refresh requests anything only when a current user with a uiCode exists and
        // User.userCode is non-null.
        User.self?.uiCode?.apply {
            val loginUuId = User.userCode
            if (loginUuId != null) {
                getUserInformation(this)
                // The user-information reply also leads to togetUserCircleNum, so one refresh can
                // request the circle count twice.
                togetUserCircleNum(this)
            }
        }
    }

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        // Registers the two event types that handleEvent switches on.
        types.add("refresh_list")
        types.add("Personal.TO_GET_MESSAGE_COUNT")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "refresh_list" -> {
                // The param is cast to a map so userId() can read the id; a param of any other
                // type throws here.
                param as HashMap<String, Any>
                getUserInformation(param.userId())
            }
            "Personal.TO_GET_MESSAGE_COUNT" -> {
                // Uses the current user, not the event param; with no current user, nothing is
                // requested.
                toGetUserMessageCount(User.self)
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // changeList receives the tabs in this order.
        val list = ArrayList<TabBean>()
        list.add(TabBean(PersonalType.Score, null))
        list.add(TabBean(PersonalType.News, null))
        list.add(TabBean(PersonalType.Collection, null))
        list.add(TabBean(PersonalType.Service, null))
        list.add(TabBean(PersonalType.ReportMaterial, null))
        list.add(TabBean(PersonalType.About, null))
        val fragment : PersonalFragment? = theView() as PersonalFragment?
        fragment?.changeList(list)
        val user = User.self
        toGetUserMessageCount(user)
        // The circle count is requested here, and again inside toGetUserMessageCount.
        user?.apply { togetUserCircleNum(this.uiCode) }
    }

    private fun getUserInformation(uiCode: String) {
        request("Personal.ToGetUserInformation") {

            withParams {
                userId(uiCode)
            }

            onComplete {
                it as HashMap<String, Any>
                // The message count is fetched only when the reply holds a user.
                it.user()?.apply { toGetUserMessageCount(this) }
            }
        }
    }

    internal fun toGetUserMessageCount(
        user: User?
    ) {
        // A null user skips both the circle-count and message-count requests.
        user?.let {
            togetUserCircleNum(it.uiCode)
            request("Personal.getUserMessageCount") {
                withParams {
                    userId(user.uiCode)
                }
                onComplete {
                    it as HashMap<String, Any>
                    val fragment : PersonalFragment? = theView() as PersonalFragment?
                    fragment?.updateMessageCount(it.messageCount())
                }
            }
        }
    }

    private fun togetUserCircleNum(userId: String) {
        Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((" +
                "********---togetUserCircleNum----*******" + ")))   -->>  trace end  <<--")
        request("Personal.ToGetUserCircleNum") {
            withParams {
                userId(userId)
            }
            onComplete {
                it as HashMap<String, Any>
                // The view may be gone by the time the reply arrives, so the null case leaves the
                // screen untouched.
                val fragment : PersonalFragment? = theView() as PersonalFragment?
                fragment?.updateCircleNum((it.circleNum()))
                // Tagged with the request info
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((" +
                        "********---togetUserCircleNum--=${it.circleNum()}--*******" + ")))   -->>  trace end  <<--")
            }
        }
    }
}
