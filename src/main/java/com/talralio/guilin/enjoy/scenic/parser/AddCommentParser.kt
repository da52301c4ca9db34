/*
 * Turns the server's status code for an add-comment request into one callback. -3 and -2 report
 * the same string resource, -1 reports another, 1 delivers the parsed comment, and any other code
 * calls neither callback.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotCommentVo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class AddCommentParser : CHttpParser<ScenicSpotCommentVo>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (ScenicSpotCommentVo?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -3 -> error(R.string.scenic_add_comment_error2)
            -2 -> error(R.string.scenic_add_comment_error2)
            -1 -> error(R.string.scenic_add_comment_error1)
            1 -> {
                // When KJsonUtils.canUse rejects the result, complete still runs but receives
                // null, so callers must handle a null comment.
                val obj = if (!KJsonUtils.canUse(result)) null else
                    Gson().fromJson(result, ScenicSpotCommentVo::class.java)
                complete(obj)
            }
            else -> {
            }
        }
    }
}
