/*
 * Handles the two events for binding an unregistered account: one requests a code for a phone
 * number, the other runs a chain of requests. The chain binds the account, logs in with the same
 * username and password, binds the wxInformationBean to the returned user id, then fetches user
 * information and registers push. Each step starts only inside the previous step's onComplete, so
 * the order is fixed. Any step that stops the chain leaves the later steps unrun.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class BindingUnRegisteredFragmentMgr : CFragmentMgr() {

    /**
     * Subscribes to the two event names; these strings must match the branches in handleEvent
     * exactly, or the branch never runs.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_get_un_registered_code")
        types.add("to_binging_un_registered")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        // The base class handles its own events first; the when below only adds these two.
        super.handleEvent(type, param)
        when (type) {
            "to_get_un_registered_code" -> {
                request("Login.ToGetUnBindingCode") {
                    withParams {
                        phone(param.phone())
                    }
                    onComplete {
                        // The result text is only shown as a toast and not kept.
                        toast(it.result())
                    }
                }
            }
            "to_binging_un_registered" -> {
                request("Login.ToBindUnRegister") {
                    withParams {
                        username(param.username())
                        password(param.password())
                        passwordI(param.passwordI())
                        phoneCode(param.phoneCode())
                        wxInformationBean(param.wxInformationBean())
                    }
                    onComplete {
                        // Reuses the username and password just sent to the bind request, so the
                        // newly bound account is logged in at once.
                        request("Login.ByPassword") {
                            withParams {
                                username(param.username())
                                password(param.password())
                            }
                            onComplete { result ->
                                val userLoginBean = result.userLoginBean()
                                // Without a login bean or user id the chain ends silently, with no
                                // WX binding, user information or push request.
                                if (userLoginBean?.userId == null) return@onComplete
                                request("Login.ToBindingWX") {
                                    withParams {
                                        // The login bean and its id are present here, so the
                                        // concatenation gives the id as text.
                                        userId("" + userLoginBean?.userId)
                                        wxInformationBean(param.wxInformationBean())
                                    }
                                    onComplete {
                                        // Only a non-empty result goes on. An empty one ends the
                                        // flow without finishing the activity.
                                        if (it.result() != "") {
                                            if (userLoginBean != null) {
                                                requestUserInformation(userLoginBean)
                                            }
                                            if (userLoginBean != null) {
                                                requestPush(userLoginBean)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求用户信息
     */
    fun requestUserInformation(userLoginBean: UserLoginBean) {
        request("Login.GetUserInformation") {
            withParams {
                params.userLoginBean(userLoginBean)
            }
            onComplete {
                //获取用户信息
                val user = it.user()
                // Copies the login bean's userCode onto the fetched user as text; a null userCode
                // becomes the text "null".
                user?.userCode = "" + userLoginBean.userCode
                // A phone token held in User replaces the token returned with the user.
                if (User.mPhoneToken != null && user != null) {
                    user.token = User.mPhoneToken!!
                }
                // If the fragment is gone, nothing is written to preferences, but User.self is
                // still set below.
                val fragment = theView<BindingUnRegisterFragment>()

                if (user != null) {
                    fragment?.writeToPreferences("user", user)
                    User.self = user
                }

                // The activity is finished even when no user came back.
                fragment?.activity?.finish()

            }
        }
    }

    /**
     * 请求推送
     */
    fun requestPush(bean: UserLoginBean) {
        request("Login.XGPush") {
            withParams {
                params.userLoginBean(bean)
            }
            // The push result is not used.
            onComplete {
                //推送
            }
        }
    }

}
