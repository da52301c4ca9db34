/*
 * Handles the reply to a cancel request: codes -1 to -3 report their cancel_collection_news error
 * ids, and code 1 passes the server message to complete; result is ignored.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 取消转载
 */

abstract class CancelSharingParser : CHttpParser<String>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.cancel_collection_news_error1)
            -2 -> error(R.string.cancel_collection_news_error2)
            -3 -> error(R.string.cancel_collection_news_error3)
            1 -> complete(msg)
        }
    }
}
