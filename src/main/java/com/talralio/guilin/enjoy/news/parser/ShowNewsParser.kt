/*
 * Converts a successful news-list reply, a JSON array of news objects, into IndexNews items, and
 * maps codes -1 to -4 onto show_news error ids. Each element is read back as text and decoded
 * separately with a new Gson instance, so one null or unusable entry is skipped without losing the
 * rest.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 显示新闻
 */

abstract class ShowNewsParser : CHttpParser<List<IndexNews>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<IndexNews>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.show_news_error1)
            -2 -> error(R.string.show_news_error2)
            -3 -> error(R.string.show_news_error3)
            -4 -> error(R.string.show_news_error4)
            1 -> {
                var any: IndexNews?
                val list = mutableListOf<IndexNews>()
                // An unusable result skips parsing entirely, and code 1 still completes with an
                // empty list.
                if (KJsonUtils.canUse(result)) {
                    try {
                        val jsonArray = JSONArray(result)
                        for (i in 0..(jsonArray.length() - 1)) {
                            val s = jsonArray.getString(i)
                            // A JSON null element comes back from getString as the text null and
                            // is skipped.
                            any = if ("null" == s ) {
                                null
                            } else if (KJsonUtils.canUse(s)) {
                                Gson().fromJson<IndexNews>(s, IndexNews::class.java)
                            } else null
                            any?.run {
                                list.add(this)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                complete(list)
            }
        }
    }
}
