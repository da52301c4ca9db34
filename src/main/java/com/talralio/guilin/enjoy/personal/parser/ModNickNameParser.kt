/*
 * Maps the status code of a nickname change to a callback: code 1 passes the server message, not
 * the result body, to complete, and codes -1 to -4 pass string resource ids to error.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 功能:用户基于昵称的信息修改
 *
 */
abstract class ModNickNameParser : CHttpParser<String>() {
    /**
     * 功能:用户基于昵称的信息修改
     * @param code
     * @param msg
     * @param result
     * @param complete
     * @param error
     */
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> complete(msg)

            -1 -> error(R.string.mod_nick_name_error1)

            -2 -> error(R.string.mod_nick_name_error2)

            -3 -> error(R.string.mod_nick_name_error3)

            -4 -> error(R.string.mod_nick_name_error4)
        }
    }


}
