/*
 * Runs the SMS-code login flow for a phone number. A "get_obtain_code" event sends a code request.
 * A "login_by_phone_code" event sends the phone and code. A successful login response sets the
 * global user code, then issues a push request and a user-information request. The information
 * response gets the login bean's user code and any stored phone token, is saved to preferences
 * under "user" and becomes the current user. The hosting activity is then finished.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class LoginShortMessageMgr : CFragmentMgr() {

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("get_obtain_code")
        types.add("login_by_phone_code")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "get_obtain_code" -> {
                // The event param is cast to a HashMap of String to Any?, so a Param of any other
                // type throws ClassCastException here before any request is sent.
                getPhoneCode(phone(param as kotlin.collections.HashMap<kotlin.String, kotlin.Any?>))
            }
            "login_by_phone_code" -> {
                loginByPhoneCode(phone(param as kotlin.collections.HashMap<kotlin.String, kotlin.Any?>),
                                 phoneCode(param as kotlin.collections.HashMap<kotlin.String, kotlin.Any?>))
            }
        }
    }

    private fun getPhoneCode(userName: String) {
        request("Login.GetSMSCodeForLog") {
            withParams {
                username(this, userName)
            }
            // The response is ignored, so requesting a code changes no local state.
            onComplete {
            }
        }
    }

    private fun loginByPhoneCode(userName: String, code: String) {
        request("Login.ToLoginByTel") {
            withParams {
                username(this, userName)
                phoneCode(this, code)
            }
            onComplete {
                // If the response yields no login bean, nothing after this runs: the user code
                // stays unchanged and neither follow-up request is made.
                userLoginBean(it as HashMap<String, Any?>)?.apply {
                    User.changeUserCode(userCode.toString())
                    requestPush(userLoginBean = this)
                    requestUserInformation(bean = this)
                }
            }

        }
    }

    fun requestUserInformation(bean: UserLoginBean) {
        request("Login.GetUserInformation") {
            withParams {
                userLoginBean(this, bean)
            }
            onComplete {
                val user = user(it as HashMap<String, Any?>)
                // The login bean's user code takes precedence over whatever the information
                // response carried.
                user?.userCode = bean.userCode.toString()
                // The token is only overwritten when a phone token is held; otherwise the
                // response's own token stays.
                User.mPhoneToken?.let { user?.token = it }
                val fragment = theView<LoginShortMessageFragment>()
                if (user != null) {
                    fragment?.writeToPreferences("user", user)
                    User.setSelf(user)
                }
                // This runs even when the user could not be read, so a failed parse still closes
                // the login screen.
                fragment?.activity?.finish()
            }
        }
    }

    fun requestPush(userLoginBean: UserLoginBean) {
        request("Login.XGPush") {
            withParams {
                // Written into the request's own params map, not the lambda receiver
                userLoginBean(params, userLoginBean)
            }
            onComplete {
            }
        }
    }
}
