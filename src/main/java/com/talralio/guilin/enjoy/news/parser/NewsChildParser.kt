/*
 * Passes code 1 replies through as the raw result, which may be null, and code 2 replies as the
 * server message; error is never called.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 资讯下的Parser
 */

abstract class NewsChildParser : CHttpParser<String?>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> {
                complete(result)
            }
            2 -> complete(msg)
        }
    }
}
