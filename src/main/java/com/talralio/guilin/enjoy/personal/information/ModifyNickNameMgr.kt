/*
 * Handles the "mod_nick_name" event by sending a Personal.ToModNickName request with the current
 * user's uiCode and the name from param.emailCode(). On completion it passes that name to the
 * attached ModifyNickNameFragment. The type must be added in listEventTypes for handleEvent to
 * receive it.
 */
package com.talralio.guilin.enjoy.personal.information

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.alribex.library.events.KEvent

class ModifyNickNameMgr : CFragmentMgr() {

  override fun listEventTypes(types: MutableList<String>) {
    super.listEventTypes(types)
    types.add("mod_nick_name")
  }

  override fun handleEvent(type: String, param: KEvent.Param) {
    super.handleEvent(type, param)
    val user_id: String? = User.self?.uiCode
    when (type) {
      "mod_nick_name" -> {
        // With no current user, or a null uiCode, the event is dropped and no request is sent.
        if(user_id == null) return
        val name = param.emailCode()
        modNickName(user_id, name)
      }
    }
  }

  private fun modNickName(user_id: String, name: String) {
    request("Personal.ToModNickName") {
      withParams {
        userId(user_id)
        username(name)
      }
      // If no view is attached at completion, the ?. call skips the callback.
      onComplete {
        (theView() as ModifyNickNameFragment?)?.modNickNameSuccess(name)
      }
    }
  }

}
