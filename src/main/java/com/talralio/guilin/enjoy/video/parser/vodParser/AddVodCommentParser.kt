/*
 * Maps the reply to an add-comment request. Code 1 passes the result, deserialized by Gson into a
 * BaseCommentBean, to complete, and codes -1 to -6 each report a separate string resource through
 * error.
 */
package com.talralio.guilin.enjoy.video.parser.vodParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class AddVodCommentParser : CHttpParser<BaseCommentBean?>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (BaseCommentBean?) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                // When the result is unusable, complete still runs but receives null, so callers
                // must handle a success that has no comment object.
                complete(if (KJsonUtils.canUse(result)) Gson().fromJson<BaseCommentBean>(result, BaseCommentBean::class.java) else null)
            }
            -1 -> {
                error(R.string.add_vod_comment_error1)
            }
            -2 -> {
                error(R.string.add_video_comment_error2)
            }
            -3 -> {
                error(R.string.add_video_comment_error3)
            }
            -4 -> {
                error(R.string.add_video_comment_error4)
            }
            -5 -> {
                error(R.string.add_video_comment_error5)
            }
            -6 -> {
                error(R.string.add_video_comment_error6)
            }
        }
    }
}
