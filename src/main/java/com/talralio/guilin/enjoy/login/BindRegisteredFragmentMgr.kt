/*
 * Links a WeChat profile to an account through a phone and SMS code. The "to_get_registered_code"
 * event sends the phone to the server. The "to_binging_registered" event starts a chain of
 * requests. Login by message gives a user code and id, and the bind request sends that id with the
 * WeChat data. When the bind request completes, the push and profile requests start. The profile
 * step stores the user and closes the activity.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class BindRegisteredFragmentMgr : CFragmentMgr() {

    /**
     * These names must match the strings checked in handleEvent, or those branches never run.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types += "to_get_registered_code"
        types += "to_binging_registered"
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        // Parent handling runs first for every type. Types not named in the when get nothing
        // further here.
        super.handleEvent(type, param)
        when (type) {
            "to_get_registered_code" -> {
                val mPhone = param.phone()
                request("Login.ToGetBindingCode") {
                    withParams {
                        phone(mPhone)
                    }
                    onComplete {

                    }
                }
            }
            "to_binging_registered" -> {
                onLoginByMessage(param)
            }
        }
    }

    /**
     * The WeChat data comes from the same event parameter and is held until the login response
     * arrives.
     */
    private fun onLoginByMessage(param: KEvent.Param) {
        val phone = param.phone()
        val phoneCode = param.phoneCode()
        val wxInfo = param.wxInformationBean()
        request("Login.ToLoginByMessage") {
            withParams {
                phone(phone)
                phoneCode(phoneCode)
            }
            onComplete {
                val bean = it.userLoginBean()
                // If userCode is null, toString gives the text "null", and changeUserCode receives
                // that.
                User.changeUserCode(bean?.userCode.toString())
                toBindWX(bean, wxInfo)
            }
        }


    }

    private fun toBindWX(bean: UserLoginBean?, wxInfo: WXInformationBean?) {
        // Without a user id the chain stops here, so no bind, push, profile request or toast
        // happens.
        if (bean?.userId == null) return
        request("Login.ToBindingWX") {
            withParams {
                wxInformationBean(wxInfo)
                userId(bean?.userId.toString())
            }
            onComplete {
                val message = it.result()
                // Both follow-up requests start only after binding has answered.
                bean?.let {
                    requestPush(bean)
                }
                bean?.let {
                    requestUserInformation(bean)
                }
                this@BindRegisteredFragmentMgr.toast(message)
            }
        }
    }

    private fun requestUserInformation(bean: UserLoginBean) {
        request("Login.GetUserInformation") {
            withParams {
                userLoginBean(bean)
            }
            onComplete {
                val user = it.user()
                // userCode here is set from the login's userCode.
                user?.userCode = bean.userCode.toString()

                User.mPhoneToken?.let {

                    user?.token = it
                }

                // If the fragment is null, the preferences write and finish are skipped, but
                // User.self is still set.
                val fragment = theView() as BindingRegisteredFragment?

                user?.let {

                    fragment?.writeToPreferences("user", it)

                    User.self = user
                }

                // Runs even when no user came back.
                fragment?.activity?.finish()

            }
        }
    }

    private fun requestPush(bean: UserLoginBean) {
        request("Login.XGPush") {
            withParams {
                // writes into the request's own params map
                this@request.params.userLoginBean(bean)
            }
            onComplete {

            }
        }
    }

}
