/*
 * Maps a comment deletion status to a callback: -1 reports an error resource, 1 passes the raw
 * result through, and any other code stays silent.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class DelCommentParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.scenic_del_comment_error)
            1 -> complete(result);
            else -> {
            }
        }
    }

}
