/*
 * Applies a password login result: invoking it passes the bean's userCode to User.changeUserCode
 * and then writes the bean into the completion map.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean

class LoginByPasswordOnComplete(
    private val result: UserLoginBean?
) : (HashMap<String, Any?>) -> Unit {

    /** 填充信息. */
    override fun invoke(map: HashMap<String, Any?>) {
        // A null result or a null userCode passes null here.
        User.changeUserCode(result?.userCode?.toString())
        map.userLoginBean(result)
    }

}
