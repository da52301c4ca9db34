/*
 * Handles the password and WeChat login events for the password login screen. Either route that
 * yields a user login result sends two requests with it: one to fetch the user's information and
 * one for push registration. A WeChat result carrying only profile data opens a dialog on the
 * fragment instead. When user information arrives, the user is completed, saved to preferences,
 * set as the current user, and the fragment is told login succeeded.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.anko.wxResultBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class LoginPasswordMgr : CFragmentMgr() {

    override fun listEventTypes(types: MutableList<String>) {
        // The super call keeps the base class's event types registered alongside these two.
        super.listEventTypes(types)
        types.add("select_login_username_password")
        types.add("go_to_login_by_wx")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        // The base handling runs first; types not matched below get no further action here.
        super.handleEvent(type, param)
        when (type){
            "select_login_username_password" -> requestLogin(param)
            "go_to_login_by_wx" -> request("Login.LoginByWX"){
                onComplete {
                    val bean = it.wxResultBean()
                    if (bean != null) {
                        // An existing account logs in directly; otherwise the WeChat profile is shown
                        if (bean.result is UserLoginBean) {
                            val loginBean = bean.result as UserLoginBean
                            requestUserInformation(loginBean)
                            requestPush(loginBean)
                        } else if (bean.result is WXInformationBean) {
                            val infoBean = bean.result as WXInformationBean
                            theView<LoginPasswordFragment>()?.openDialog(infoBean)
                        }
                    }
                }
            }
        }
    }


    private fun requestLogin(param: KEvent.Param) {
        request("Login.ByPassword"){
            // The event's parameters are passed through unchanged as the login request parameters.
            withParams(param)
            onComplete {
                val loginBean = it.userLoginBean()
                // A null parse result stops here, so the fragment gets no success callback.
                if (loginBean != null) {
                    requestUserInformation(loginBean)
                    //请求信鸽服务器
                    requestPush(loginBean)
                }
            }
        }
    }

    fun requestUserInformation(userLoginBean: UserLoginBean) {
        request("Login.GetUserInformation"){
            withParams {
                userLoginBean(params, userLoginBean)
            }
            onComplete {
                val user = it.user()
                // The login result's user code replaces whatever the server returned, converted to
                // text.
                user?.userCode = userLoginBean.userCode.toString()
                // The server's token is kept unless a phone token is stored.
                if (User.mPhoneToken != null) {
                    user?.token = User.mPhoneToken!!
                }
                val loginFragment = theView<LoginPasswordFragment>()
                if (user != null) {
                    loginFragment?.writeToPreferences("user", user)
                    User.self = user
                }
                // This is called even when the reply held no user, so success is signalled without
                // User.self being set.
                loginFragment?.onLoginSuccess()
            }
        }
    }


    fun requestPush(bean : UserLoginBean){
        // No completion handler is set, so the reply is not handled here.
        request("Login.XGPush"){
            withParams {
                userLoginBean(params, bean)
            }
        }
    }

}
