/*
 * Maps the status code of an add-comment reply onto either an error string resource or a parsed
 * comment bean. Codes -1 to -6 each report their own message id through error, while code 1
 * decodes result with Gson into a BaseCommentBean.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 添加评论
 */

abstract class AddNewsCommentParser : CHttpParser<BaseCommentBean>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (BaseCommentBean?) -> Unit, error: (Int) -> Unit) {
        // Codes other than -6 to -1 and 1 match no branch, so neither callback is called.
        when (code) {
            -1 -> {
                error(R.string.add_news_comment_error1)
            }
            -2 -> {
                error(R.string.add_news_comment_error2)
            }
            -3 -> {
                error(R.string.add_news_comment_error3)
            }
            -4 -> {
                error(R.string.add_news_comment_error4)
            }
            -5 -> {
                error(R.string.add_news_comment_error5)
            }
            -6 -> error(R.string.add_news_comment_error6)
            1 -> {
                // A result that KJsonUtils.canUse rejects still counts as success: complete is
                // called with null.
                val any = if (KJsonUtils.canUse(result)) {
                    Gson().fromJson<BaseCommentBean>(result, BaseCommentBean::class.java)
                } else null
                complete(any)
            }
        }
    }
}
