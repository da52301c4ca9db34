/*
 * Turns the two events posted by ModifyPasswordFragment into server requests. listEventTypes
 * registers their names so that handleEvent receives them. handleEvent reads the phone and code
 * back out of the parameter map with the same helpers the fragment used to write them.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.events.KEvent

import java.util.HashMap

class ModifyPasswordMgr : CFragmentMgr() {

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("get_phone_code")
        types.add("reset_password")
    }


    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "get_phone_code" -> getPhoneCode(phone(param as HashMap<String, Any>))
            "reset_password" -> resetPassword(phone(param as HashMap<String, Any>), phoneCode(param as HashMap<String, Any>))
        }
    }


    /**
     * The phone is sent under the username helper's key. onComplete does nothing, so the fragment
     * gets no reply and its countdown runs either way.
     */
    private fun getPhoneCode(userName: String) {
        request("Login.GetSMSCodeForMod") {
            withParams {
                username(this, userName)
            }
            onComplete {

            }
        }
    }


    private fun resetPassword(uiTel: String, smsCode: String) {
        request("Login.ToModifyPasswordBySMS") {
            withParams {
                phone(this, uiTel)
                phoneCode(this, smsCode)
            }
            onComplete {
                // theView() is cast to a nullable type, so finish is skipped when no fragment is
                // attached.
                val mTheView = theView() as ModifyPasswordFragment?
                mTheView?.activity?.finish()
            }
        }
    }
}
