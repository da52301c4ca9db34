/*
 * Handles email verification for the signed-in user: fetching a code, binding an email and
 * rebinding one. handleEvent turns each event into a server request that carries the user's uiCode
 * plus email fields taken from User.self or the event's map. When a request completes, it either
 * starts the fragment's countdown timer or closes the hosting activity. User.self must be set, or
 * these handlers throw.
 */
package com.talralio.guilin.enjoy.personal.information

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.talralio.guilin.enjoy.personal.anko.emailName
import com.alribex.library.events.KEvent

class PersonalBindingEmailMgr :CFragmentMgr(){

    /**
     * Registers the three event names this manager answers, after those of the base class.
     */
    override fun listEventTypes(types:MutableList<String>) {
        super.listEventTypes(types)
        types.add("get_email_code")
        types.add("mod_password_by_email")
        types.add("reBinding_email")
    }
    override fun handleEvent(type:String, param:KEvent.Param) {
        super.handleEvent(type, param)
        val u = User.self
        when (type) {
            "get_email_code" -> {
                // A user who already has an email asks for a code without naming one, so null is
                // sent; otherwise the address comes from the event parameter.
                if ((u?.uiEmail != null) && (u.uiEmail != ""))
                    getEmailCode(u.uiCode,null)
                else{
                    val map = param as HashMap<String, Any>
                    // With no signed-in user the elvis throws NullPointerException, so no request
                    // goes out.
                    getEmailCode(u?.uiCode ?: throw NullPointerException(),(map).emailName())
                }
            }
            "mod_password_by_email" ->{
                val map = param as HashMap<String, Any>
                bindingEmail(u?.uiCode ?: throw NullPointerException(),map.emailCode(), map.emailName())
            }
            "reBinding_email" ->{
                val map = param as HashMap<String, Any>
                reBindingEmail(u?.uiCode ?: throw NullPointerException(), map.emailCode())
            }
        }
    }

    fun getEmailCode(user_id :String, email : String?){
        request("Personal.ToGetEmailCode") {
            withParams {
                userId(user_id)
                emailName(email)
            }
            // A new timer starts on the fragment after each code request; a null view skips it.
            onComplete {
                (theView() as PersonalBindingEmailFragment?)?.InnerCountDownTimer()?.start()
            }
        }
    }

    fun bindingEmail(user_id :String, emailCode : String,email : String){
        request("Personal.ToBindingByEmail") {
            withParams {
                userId(user_id)
                emailName(email)
                emailCode(emailCode)
            }
            // Closes the hosting activity once binding completes, unless the view or its activity
            // is null.
            onComplete {
                (theView() as PersonalBindingEmailFragment?)?.activity?.finish()
            }
        }

    }

    fun reBindingEmail(user_id :String, emailCode : String){
        request("Personal.ToReBindingByEmail") {
            withParams {
                userId(user_id)
                emailCode(emailCode)
            }
            onComplete {
                (theView() as PersonalBindingEmailFragment?)?.activity?.finish()
            }
        }

    }
}
