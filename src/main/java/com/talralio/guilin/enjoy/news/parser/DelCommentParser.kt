/*
 * Handles a delete-comment reply: codes -1 to -3 map to del_comment error ids and code 1 completes
 * with the server message; result is not read.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 删除评论
 */

abstract class DelCommentParser : CHttpParser<String>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.del_comment_error1)
            -2 -> error(R.string.del_comment_error2)
            -3 -> error(R.string.del_comment_error3)
            1 -> complete(msg)
        }
    }
}
