/*
 * Shares LoginByPasswordParser's error resources for -1 to -3, but on code 1 it passes result
 * through as a raw string instead of parsing it.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class LoginToPasswordParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (String?) -> Unit, error: (Int) -> Unit) {
        // Unlisted codes invoke neither callback.
        when (code) {
            1 -> complete(result)
            -1 -> error(R.string.login_by_password_error1)
            -2 -> error(R.string.login_by_password_error2)
            -3 -> error(R.string.login_by_password_error3)
            else -> {
            }
        }
    }

}
