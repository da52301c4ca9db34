/*
 * Turns the reply to a password login into a UserLoginBean parsed from result with Gson, or into
 * an error resource for codes -1 to -3.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class LoginByPasswordParser : CHttpParser<UserLoginBean>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (UserLoginBean?) -> Unit, error: (Int) -> Unit) {
        // Codes other than 1 and -1 to -3 call no callback.
        when (code) {
            1 -> {
                var data: UserLoginBean? = null
                // Parsing runs only when KJsonUtils.canUse accepts result. Otherwise complete
                // receives null.
                if (KJsonUtils.canUse(result))
                    data = Gson().fromJson(result, UserLoginBean::class.java)
                complete(data)
            }
            -1 -> error(R.string.login_by_password_error1)
            -2 -> error(R.string.login_by_password_error2)
            -3 -> error(R.string.login_by_password_error3)
            else -> {
            }
        }
    }

}
