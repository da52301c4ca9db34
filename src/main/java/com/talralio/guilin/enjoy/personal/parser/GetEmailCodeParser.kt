/*
 * Turns the status code of an email-code request into one callback: code 1 passes the server
 * message to complete, and codes -1 to -5 pass a string resource id to error.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class GetEmailCodeParser : CHttpParser<String>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> complete(msg)
            -1 -> error(R.string.mod_password_by_password_error1)
            -2 -> error(R.string.get_email_code_error2)
            -3 -> error(R.string.get_email_code_error3)
            -4 -> error(R.string.get_email_code_error4)
            -5 -> error(R.string.get_email_code_error5)
        }
    }


}
