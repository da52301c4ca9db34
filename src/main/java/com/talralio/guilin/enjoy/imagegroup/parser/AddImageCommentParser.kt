/*
 * Maps the reply to adding an image comment. Codes -1 to -6 each send a distinct error string
 * resource. Code 1 decodes the result with Gson into one BaseCommentBean.
 */
package com.talralio.guilin.enjoy.imagegroup.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class AddImageCommentParser : CHttpParser<BaseCommentBean>() {
    override fun onParse(code: Int,
                         msg: String,
                         result: String?,
                         complete: ((BaseCommentBean?) -> Unit),
                         error: ((Int) -> Unit)) {
        // Codes outside -6..-1 and 1 reach no callback, so the caller waits without an answer.
        when (code) {
            -1 -> error.invoke(R.string.add_image_comment_error1)
            -2 -> error.invoke(R.string.add_image_comment_error2)
            -3 -> error.invoke(R.string.add_image_comment_error3)
            -4 -> error.invoke(R.string.add_image_comment_error4)
            -5 -> error.invoke(R.string.add_image_comment_error5)
            -6 -> error.invoke(R.string.add_image_comment_error6)
            // An unusable result still counts as success but hands complete a null bean.
            1 -> complete.invoke(if (!KJsonUtils.canUse(result)) null
            else Gson().fromJson(result, BaseCommentBean::class.java))
        }
    }

}
