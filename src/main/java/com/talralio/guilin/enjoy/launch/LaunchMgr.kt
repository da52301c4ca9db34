/*
 * Handles the launch screen's two events and turns each into a chain of requests. A version-check
 * event passes its parameters to a version read. On completion that read fires a follow-up request
 * and hands the version result to the LaunchFragment. A login event reads a stored User from
 * default shared preferences and, if one is found, logs in automatically. That then fetches user
 * information and registers push. The fetched user takes the login's userCode and the stored
 * token, becomes the current user and is written back under "user".
 */
package com.talralio.guilin.enjoy.launch

import android.preference.PreferenceManager
import com.talralio.guilin.enjoy.base.ankos.append
import com.talralio.guilin.enjoy.base.ankos.loginBean
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.ankos.versionBean
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class LaunchMgr: CFragmentMgr(){

    /**
     * Adds these two event names to the superclass's list; handleEvent must match the exact same
     * strings.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_login")
        types.add("Version.TO_CHECK_VERSION_INFO")
    }


    override fun handleEvent(type: String, param: KEvent.Param) {
        // The superclass handles every event first, and the local branches run after it.
        super.handleEvent(type, param)
        when(type){
            "to_login"->toLogin()
            "Version.TO_CHECK_VERSION_INFO"-> request("Version.ReadApkVersion") {
                withParams {
                    append(param)
                }
                onComplete {
                    // The detail request goes out with no parameters or callback, before the
                    // version result reaches the fragment.
                    request("Auspicious.Detail")
                    (theView() as LaunchFragment?)?.onVersionCallback(it.versionBean())
                }
            }
        }
    }


    private fun toLogin() {
        // Stored user, only if the saved JSON is usable
        val bean = fragment?.context?.let { context -> PreferenceManager.getDefaultSharedPreferences(context).getString("user", null) }
                ?.let { json -> if (KJsonUtils.canUse(json)) Gson().fromJson(json, User::class.java) else null }
        // If there is no readable saved user, nothing is requested and no auto-login happens.
        if(bean!=null){
            request("Launch.AutoLogin"){
                withParams { user(bean) }
                onComplete {data->
                    val loginBean= data.loginBean()
                    // A null login bean in the response ends the chain without fetching
                    // information or registering push.
                    loginBean?.let {
                        val uiCode=loginBean.userId
                        requestUserInformation(uiCode,loginBean.userCode)
                        //激活推送
                        requestPush(loginBean)
                    }
                }
            }
        }
    }

    fun requestUserInformation(uiCode:String, userCode:Long) {
        request("Personal.ToGetUserInformation") {
            withParams { userId(uiCode) }
            onComplete {
                val user = it.user()
                user?.let {
                    // The login's numeric userCode is stored as text on the fetched user, so 42
                    // becomes "42".
                    user.userCode = userCode.toString()
                }
                val oldUser = fragment?.context?.let { context -> PreferenceManager.getDefaultSharedPreferences(context).getString("user", null) }
                        ?.let { json -> if (KJsonUtils.canUse(json)) Gson().fromJson(json, User::class.java) else null }
                // The token is copied only when both a stored token and a fetched user exist, and
                // preferences are parsed a second time to get it.
                if (oldUser?.token != null && user != null) {
                    user.token = fragment?.context?.let { context -> PreferenceManager.getDefaultSharedPreferences(context).getString("user", null) }
                            ?.let { json -> if (KJsonUtils.canUse(json)) Gson().fromJson(json, User::class.java) else null }?.token!!
                }
                // This runs even when the fetched user is null.
                User setSelf user
                (theView() as LaunchFragment?)?.let {
                    if (user != null) {
                        it.writeToPreferences("user", user)
                    }
                }
            }

        }
    }

    fun requestPush(bean: UserLoginBean) {
        request("Login.XGPush"){
            withParams {
                params.userLoginBean(bean)
            }
            // Completion ignores the push response.
            onComplete {

            }
        }
    }
}
