/*
 * Turns two UI events, registration and SMS code requests, into named server requests through the
 * inherited request builder, and chains the login steps that follow. A registration response with
 * a non-empty result shows a toast, clears the form and logs in with the same credentials. A login
 * response that carries a login bean triggers both the user-information request and the push
 * request with that bean. The user-information response is completed with local values, stored,
 * and reported to the fragment. Each step casts theView() to the fragment type that step expects.
 */
package com.talralio.guilin.enjoy.login

import android.util.Log
import android.widget.EditText
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class LoginRegisterMgr : CFragmentMgr() {

    /**
     * Adds this manager's two event names to those the parent lists, so handleEvent receives them.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types += "select_login_register"
        types += "get_obtain_code"
    }

    /**
     * The parent handles the event first. The param is then cast to a map, and its fields are read
     * through extension properties.
     */
    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "select_login_register" -> {
                param as HashMap<String, Any>;
                requestRegister(param.username, param.password, param.passwordI, param.phoneCode)
            }
            "get_obtain_code" -> {
                param as HashMap<String, Any>;
                getPhoneCode(param.phone)
            }
        }
    }

    private fun requestRegister(username: String, password: String, confirm_password: String, phone_code: String){
        this@LoginRegisterMgr.request("Login.ToRegister") {
            withParams {
                this.username = username
                this.password = password
                passwordI = confirm_password
                phoneCode = phone_code
            }
            onComplete { it ->
                it as HashMap<String, Any>
                // The flow continues only when the result string is non-empty. An empty result
                // stops it with no toast, no form clearing and no login.
                if (it.result != "") {
                    toast(this@LoginRegisterMgr, it.result)
                    (theView() as LoginRegisterFragment?)?.run {
                        (view?.findViewById(R.id.login_username) as EditText).text?.clear()
                        (view?.findViewById(R.id.login_password) as EditText).text?.clear()
                        (view?.findViewById(R.id.login_confirm_password) as EditText).text?.clear()
                        (view?.findViewById(R.id.phone_code) as EditText).text?.clear()
                    }
                    // The login uses the function's own username and password arguments, so
                    // clearing the text fields above does not affect it.
                    requestLogin(username, password)
                }
            }
        }
    }

    //获取手机验证码
    private fun getPhoneCode(userName: String) {
        this@LoginRegisterMgr.request("Login.GetRegisterSMSCode") {
            withParams {
                username = userName
            }
            // Needs theView() to be a LoginRegisterFragment; a null view skips the timer.
            onComplete {
                (theView() as LoginRegisterFragment?)?.InnerCountDownTimer()?.start()
            }
        }
    }

    //登录
    internal fun requestLogin(username: String, password: String) {
        this@LoginRegisterMgr.request("Login.ByPassword") {
            withParams {
                this.username = username
                this.password = password
            }
            onComplete {
                it as HashMap<String, Any>
                // A missing login bean ends the chain here, so no user-information or push request
                // is sent.
                it.userLoginBean?.let {
                    //登录成功,获取用户个人信息
                    requestUserInformation(it)
                    //登录成功，推送
                    requestPush(it)
                }
            }
        }
    }

    //获取用户信息
    internal fun requestUserInformation(userLoginBean: UserLoginBean) {
        this@LoginRegisterMgr.request("Login.GetUserInformation") {
            withParams {
                params.userLoginBean = userLoginBean
            }
            onComplete {
                it as HashMap<String, Any>;
                val user = it.user
                // Trace log tagged with the request info
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((*****requestUserInformation*********--user=$user-----------**************)))   -->>  trace end  <<--")
                // The user code is copied from the login bean as a string. The token is replaced
                // only when User.mPhoneToken is non-null; otherwise the server's token is kept.
                if (user != null) {
                    user.userCode = userLoginBean.userCode.toString()
                    User.mPhoneToken?.let{
                        user.token = it
                    }
                }
                // Writing to preferences needs a non-null fragment, but User.self is set whenever
                // a user came back. onLoginSuccess is still called when the user is null.
                val fragment = theView() as LoginPasswordFragment?
                if (user != null) {
                    fragment?.let{ v ->
                        writeToPreferences(v, "user", user)
                    }
                    User.self = user
                }
                fragment?.onLoginSuccess()
            }
        }
    }

    //推送
    internal fun requestPush(userLoginBean: UserLoginBean) {
        // No completion handler is attached, so the push response is never read.
        this@LoginRegisterMgr.request("Login.XGPush") {
            withParams {
                params.userLoginBean = userLoginBean
            }
        }
    }
}
