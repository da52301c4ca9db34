/*
 * Adds go_to_login_by_wx to the base class's event types and answers that event by sending the
 * Login.LoginByWX request.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.alribex.library.events.KEvent

class LoginFragmentMgr : CFragmentMgr() {
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("go_to_login_by_wx")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "go_to_login_by_wx" -> {
                // The completion block is empty, so nothing here acts on the request's result.
                request("Login.LoginByWX") { onComplete { } }
            }
        }
    }
}
