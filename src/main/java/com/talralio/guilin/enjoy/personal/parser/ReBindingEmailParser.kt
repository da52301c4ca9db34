/*
 * Maps the status code of rebinding an email address: code 1 forwards the server message to
 * complete, codes -1 to -4 send string resource ids to error, and other codes trigger no callback.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 功能:重新绑定邮箱
 *
 */
abstract class ReBindingEmailParser : CHttpParser<String>() {
    /**
     * 功能:重新绑定邮箱
     * @param code
     * @param msg
     * @param result
     * @param complete
     * @param error
     */
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> complete(msg)

            -1 -> error(R.string.re_binding_email_error1)

            -2 -> error(R.string.re_binding_email_error2)

            -3 -> error(R.string.re_binding_email_error3)

            -4 -> error(R.string.re_binding_email_error4)
        }
    }


}
