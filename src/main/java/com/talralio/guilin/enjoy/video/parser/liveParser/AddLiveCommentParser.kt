/*
 * Maps the server's reply to adding a live comment onto one callback: code 1 gives complete a
 * BaseCommentBean parsed from result, and codes -1 to -6 give error a string resource id.
 */
package com.talralio.guilin.enjoy.video.parser.liveParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class AddLiveCommentParser  : CHttpParser<BaseCommentBean>() {

    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (BaseCommentBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        // A code outside 1 and -1 to -6, such as 0, reaches neither callback.
        when (code) {
            1 ->{
                // When KJsonUtils.canUse rejects result, complete still runs, with null.
                complete.invoke(if (KJsonUtils.canUse(result)) Gson().fromJson(result, BaseCommentBean::class.java) else null)
            }
            -1 -> error.invoke(R.string.add_live_comment_error1)
            -2 -> error.invoke(R.string.add_video_comment_error2)
            -3 -> error.invoke(R.string.add_video_comment_error3)
            -4 -> error.invoke(R.string.add_video_comment_error4)
            -5 -> error.invoke(R.string.add_video_comment_error5)
            -6 -> error.invoke(R.string.add_video_comment_error6)
        }
    }

}
