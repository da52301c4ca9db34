/*
 * Holds a phone login result and, when invoked, writes it into the completion map through the
 * userLoginBean extension, without touching User.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean

class LoginByTelOnComplete(
    private val result: UserLoginBean?
) : (HashMap<String, Any?>) -> Unit {

    /** 填充回调信息. */
    override fun invoke(map: HashMap<String, Any?>) {
        map.userLoginBean(result)
    }

}
