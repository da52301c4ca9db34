/*
 * Handles the reply to a request for an SMS login code. Code 1 passes the raw result string on
 * unchanged, and -1 to -5 report string resources.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

// 短信验证登录的获取验证码

abstract class GetPhoneCodeParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (String?) -> Unit, error: (Int) -> Unit) {
        // Other codes fall through and call no callback.
        when (code) {
            1 -> complete(result)
            -1 -> error(R.string.get_phone_error1)
            -2 -> error(R.string.get_phone_error2)
            -3 -> error(R.string.get_phone_error3)
            -4 -> error(R.string.get_phone_error4)
            -5 -> error(R.string.get_phone_error5)
            else -> {

            }
        }
    }
}
