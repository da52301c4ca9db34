/*
 * Maps a delete-comment reply: codes -1 to -3 give error resources, and code 1 reports success.
 */
package com.talralio.guilin.enjoy.imagegroup.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class DelCommentParser : CHttpParser<String>() {
    override fun onParse(code: Int,
                         msg: String,
                         result: String?,
                         complete: ((String?) -> Unit),
                         error: ((Int) -> Unit)) {
        when (code) {
            -1 -> error.invoke(R.string.del_comment_error1)
            -2 -> error.invoke(R.string.del_comment_error2)
            -3 -> error.invoke(R.string.del_comment_error3)
            // Passes the server message, not result, so any result body is ignored.
            1 -> complete.invoke(msg)
        }
    }

}
