/*
 * Holds a message-code login result and, when invoked, stores it into a completion map through the
 * userLoginBean extension.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean

class LoginByMessageOnComplete(
    private val result: UserLoginBean?
) : (HashMap<String, Any?>) -> Unit {

    /** 填充数据. */
    override fun invoke(map: HashMap<String, Any?>) {
        map.userLoginBean(result)
    }

}
