/*
 * Code 1 passes the server's msg to complete after a comment deletion; -1 to -3 map to string
 * resource ids for error, and any other code calls neither callback.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class DelCommentParser   : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 ->complete.invoke(msg)
            -1 -> error.invoke(R.string.del_comment_error1)
            -2 -> error.invoke(R.string.del_comment_error2)
            -3 -> error.invoke(R.string.del_comment_error3)
        }
    }
}
