/*
 * Handles the password-reset reply. Code 1 hands result to complete unchanged, and -1 to -4 report
 * reset_password error resources.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class ResetPasswordParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (String?) -> Unit, error: (Int) -> Unit) {
        // Any other code calls neither complete nor error.
        when (code) {
            1 -> complete(result)
            -1 -> error(R.string.reset_password_error1)
            -2 -> error(R.string.reset_password_error2)
            -3 -> error(R.string.reset_password_error3)
            -4 -> error(R.string.reset_password_error4)
            else -> {

            }
        }
    }
}
