/*
 * Maps the status code of a password change that checks the old password: code 1 passes the server
 * message to complete, codes -1 to -6 each pass their own string resource id to error, and any
 * other code calls neither callback.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 功能:根据原密码修改密码
 *
 */
abstract class ModPasswordByPasswordParser : CHttpParser<String>() {
    /**
     * 功能:根据原密码修改密码
     * @param code
     * @param msg
     * @param result
     * @param complete
     * @param error
     */
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> complete(msg)

            -1 -> error(R.string.mod_password_by_password_error1)

            -2 -> error(R.string.mod_password_by_password_error2)

            -3 -> error(R.string.mod_password_by_password_error3)

            -4 -> error(R.string.mod_password_by_password_error4)

            -5 -> error(R.string.mod_password_by_password_error5)

            -6 -> error(R.string.mod_password_by_password_error6)
        }
    }


}
