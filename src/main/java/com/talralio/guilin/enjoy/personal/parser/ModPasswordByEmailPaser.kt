/*
 * Maps the status code of a password change by email: code 1 passes the result body, which may be
 * null, to complete, and codes -1 to -4 pass string resource ids to error.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 功能:根据邮箱修改密码
 *
 */
abstract class ModPasswordByEmailPaser : CHttpParser<String?>() {
    /**
     * 功能:根据邮箱修改密码
     * @param code
     * @param msg
     * @param result
     * @param complete
     * @param error
     */
    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            // Unlike the other string parsers here, success forwards result rather than msg.
            1 -> complete(result)

            -1 -> error(R.string.mod_password_by_password_error1)

            -2 -> error(R.string.mod_password_by_email_error2)

            -3 -> error(R.string.mod_password_by_email_error3)

            -4 -> error(R.string.mod_password_by_email_error4)
        }
    }


}
