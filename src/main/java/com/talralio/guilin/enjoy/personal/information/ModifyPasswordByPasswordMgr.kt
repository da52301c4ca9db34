/*
 * Receives the mod_password_by_password event, takes the user id and three password values from
 * its parameter map, and sends them as one Personal.ToModPasswordByPassword request. When that
 * request completes, the activity hosting the fragment is closed.
 */
package com.talralio.guilin.enjoy.personal.information

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.passwordII
import com.alribex.library.events.KEvent

/**
 * 通过原密码修改密码Fragment管理器
 */
class ModifyPasswordByPasswordMgr() : CFragmentMgr() {
    override fun listEventTypes(types: MutableList<String>) {
        // Calling super first keeps the event types the base manager registers.
        super.listEventTypes(types)
        types.add("mod_password_by_password")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when(type) {
            "mod_password_by_password" -> {
                // The cast assumes the event parameter is a HashMap; any other type throws here.
                val map = param as HashMap<String, Any>
                modPasswordByPassword(map.userId(), map.password(), map.passwordI(), map.passwordII())
            }
        }
    }

    fun modPasswordByPassword(uiCode : String, oldPassword: String, newsPassword : String, confirmpwd : String) {
        request("Personal.ToModPasswordByPassword") {
            withParams {
                userId(uiCode)
                password(oldPassword)
                passwordI(newsPassword)
                passwordII(confirmpwd)
            }
            onComplete {
                // If no fragment view is attached, nothing is finished.
                val fragment = theView() as ModifyPasswordByPasswordFragment?
                fragment?.activity?.finish()
            }
        }
    }
}
