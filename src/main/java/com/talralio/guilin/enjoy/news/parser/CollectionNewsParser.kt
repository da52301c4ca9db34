/*
 * Handles a collect-news reply: codes 1 and 2 both count as success and pass msg to complete,
 * while -1 and -2 report their error ids; other codes trigger no callback.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

/**
 * 收藏新闻
 */

abstract class CollectionNewsParser : CHttpParser<String>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.collection_news_error1)
            -2 -> error(R.string.collection_news_error2)
            1 -> complete(msg)
            2 -> complete(msg)
        }
    }
}
