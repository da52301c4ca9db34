/*
 * Turns the server's reply to a phone-code login into a UserLoginBean, or into a string resource
 * id for the error callback, chosen by the numeric status code.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class ByPhoneCodeParser : CHttpParser<UserLoginBean>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (UserLoginBean?) -> Unit, error: (Int) -> Unit) {
        // Code 1 is success and -1 to -6 each map to one error resource. Any other code calls
        // neither complete nor error.
        when (code) {
            1 -> {
                var data: UserLoginBean? = null
                // If result fails the KJsonUtils.canUse check, Gson is skipped, but complete still
                // runs and receives null.
                if (KJsonUtils.canUse(result))
                    data = Gson().fromJson(result, UserLoginBean::class.java)
                complete(data)
            }
            -1 -> error(R.string.register_error1)
            -2 -> error(R.string.login_by_phone_code_error2)
            -3 -> error(R.string.login_by_phone_code_error3)
            -4 -> error(R.string.login_by_phone_code_error4)
            -5 -> error(R.string.login_by_phone_code_error5)
            -6 -> error(R.string.login_by_phone_code_error6)
            else -> {
            }
        }
    }

}
