/*
 * Handles the personal-information events for its fragment: it registers four event types, and
 * handleEvent dispatches each one to a profile load, a two-step WX lookup and bind, a logout, or a
 * header-image upload. Profile loads go through getUserInformation. It sends the user id, saves
 * the returned user to preferences and User.self, and pushes it to the view. onParseViewComplete
 * starts that load once the view is parsed, but only when a user id and user code are already
 * known. The shared state lives in the User fields that these paths read and clear.
 */
package com.talralio.guilin.enjoy.personal.information

import android.util.Log
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.imageUrl
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.talralio.guilin.enjoy.login.anko.wxResultBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.talralio.guilin.enjoy.personal.anko.userCode
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class PersonalInformationMgr : CFragmentMgr() {
    /**
     * Only the event names added here reach handleEvent, so each string must match a case in the
     * when block exactly.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("get_personal_information")
        types.add("exit_login")
        types.add("update_header_image")
        types.add("to_get_WX_information")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when(type){
            "get_personal_information"->{
                // The parameter must be a string-keyed map that carries both the user id and the
                // user code.
                val hashMap = param as HashMap<String,Any>
                getUserInformation(hashMap.userId(),hashMap.userCode())
            }
            "to_get_WX_information"->{
                request("Personal.ToGetWXInformation"){
                    withParams {   }
                    onComplete {
                        val hashMap = it as HashMap<String,Any>
                        // The bind request is sent only when the first result is a
                        // WXInformationBean; a missing or different result ends the flow without
                        // any reload.
                        if(hashMap.wxResultBean()?.result is WXInformationBean) {
                            val wxInformationBean = hashMap.wxResultBean()?.result as WXInformationBean
                            request("Personal.ToBindWX"){
                                withParams {
                                    this.wxInformationBean(wxInformationBean)
                                }
                                onComplete {
                                    // After binding, the profile is reloaded only when both the
                                    // current user's uiCode and User.userCode are non-null.
                                    val userId = User.self?.uiCode
                                    if (userId != null)
                                        User.userCode?.let {
                                            userCode->
                                            getUserInformation(userId,userCode)
                                        }
                                }
                            }
                        }
                    }
                }

            }
            "exit_login"->{
                // Logout clears each cached user field and the stored "user" preference, then
                // finishes the hosting activity; the null-safe casts skip both view steps if no
                // view is attached.
                User.changeUserCode(null)
                User.mUserImageUrl = null
                User.mWXcode = null
                User.self = null
                (theView() as PersonalInformationFragment?)?.writeToPreferences("user",null)
                (theView() as PersonalInformationFragment?)?.activity?.finish()
            }
            "update_header_image"->{
                request("Personal.UpdateHeaderImage"){
                    val params = param as HashMap<String,Any>
                    withParams(params)
                    onComplete {
                        // the returned image url is wrapped in quotes
                        val url = (it as HashMap<String,Any>).imageUrl().split('"')[1]
                        // Both the live user object and the cached image url are updated, so later
                        // readers of either see the new face image.
                        User.self?.uiImageFace = url
                        User.mUserImageUrl = url
                    }
                }
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((******************-------PersonalInformationFragmentMgr    获取用户信息-----------*****************)))   -->>  trace end  <<--")
        // A var is used so the let block below can assign the current user's uiCode to it.
        var uId :String? = null
        User.self?.let { uId = it.uiCode  }

        val uCode = User.userCode
        if(uId != null && uCode != null){
            getUserInformation(uId!!,uCode)
        }
    }

    /**
     * Only uiCode is sent; userCode is attached locally to the returned user. A response without a
     * user leaves the preferences, User.self and the view unchanged.
     */
    fun getUserInformation(uiCode :String,userCode :String){
        request("Personal.ToGetUserInformation") {
            withParams {
                userId(uiCode)
            }
            onComplete {
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((****************----it.user()=${it.user()}------------**********)))   -->>  trace end  <<--")
                if(it.user() != null) {
                    val user = it.user()
                    // The code is set before the preferences write so the stored copy includes it.
                    user?.let { it.userCode = userCode }
                    user?.let { (theView() as PersonalInformationFragment?)?.writeToPreferences("user", it) }
                    User.self = user

                    user?.let { (theView() as PersonalInformationFragment?)?.update(it) }

                }
            }
        }
    }
}
