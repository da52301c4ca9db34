/*
 * Handles the reply to a request for an SMS code. Codes -1 to -4 report string resources.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class GetSMScodeForModParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            // On success this passes the msg argument rather than result, unlike most sibling
            // parsers.
            1 -> complete(msg)
            -1 -> error(R.string.get_phone_sms_error1)
            -2 -> error(R.string.get_phone_sms_error2)
            -3 -> error(R.string.get_phone_sms_error3)
            -4 -> error(R.string.get_phone_sms_error4)
            else -> {

            }
        }
    }
}
