/*
 * Turns two event types into server requests for resetting the password by email. listEventTypes
 * registers the event types, and handleEvent reads the current user's uiCode plus the event's
 * email name or code. The request helpers then send these values. Asking for a code starts the
 * fragment's resend countdown once that request completes.
 */
package com.talralio.guilin.enjoy.personal.information

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.talralio.guilin.enjoy.personal.anko.emailName
import com.alribex.library.events.KEvent

class ModifyPasswordByEmailMgr :CFragmentMgr(){
    /**
     * Calls super first so any types CFragmentMgr registers stay alongside these two.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.apply {
            add("get_email_code")
            add("mod_password_by_email")
        }
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        // The !! on uiCode throws a NullPointerException for either event if there is no current
        // user or it has no uiCode.
        val self= User.getSelf()
         // Any other type falls through with no request sent.
         when(type){
                 "get_email_code"-> getEmailCode(self?.uiCode!!,param.emailName())
                 "mod_password_by_email"-> modPasswordByEmail(self?.uiCode!!,param.emailCode())

         }
    }

    fun getEmailCode(user_id:String,email:String){
        request("Personal.ToGetEmailCode") {
            withParams {
                userId(user_id)
                emailName(email)
            }
            // Start the resend countdown once the code has been requested
            onComplete {
                theView<ModifyPasswordByEmailFragment>().InnerCountDownTimer().start()
            }
        }
    }

    fun modPasswordByEmail(user_id:String,emailCode:String){
        request("Personal.ToModPasswordByEmail") {
            withParams {
                userId(user_id)
                emailCode(emailCode)
            }
            onComplete {
            }
        }
    }
}
