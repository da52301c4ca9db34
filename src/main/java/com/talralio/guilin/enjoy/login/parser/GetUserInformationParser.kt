/*
 * Handles the user-information reply. Code 1 passes the raw result string, -1 reports one error
 * resource, and other codes call neither callback.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class GetUserInformationParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> complete(result)
            -1 -> error(R.string.get_user_information_error)
            else -> {
            }
        }
    }

}
