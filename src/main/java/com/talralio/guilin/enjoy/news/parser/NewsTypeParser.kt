/*
 * Decodes a successful reply holding a JSON array of news types into a list of NewsType, skipping
 * elements that are JSON null or rejected by KJsonUtils.canUse. Code -1 reports news_type_error;
 * any other code calls neither callback.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.news.been.NewsType
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 新闻类型解析器
 */

abstract class NewsTypeParser : CHttpParser<List<NewsType>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<NewsType>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> {
                var any: NewsType?
                val list = mutableListOf<NewsType>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val jsonArray = JSONArray(result)
                        // With three elements the range is 0..2; with none it is 0..-1 and nothing
                        // is added.
                        for (i in 0..(jsonArray.length() - 1)) {
                            val s = jsonArray.getString(i)
                            any = if ("null" == s) {
                                null
                            } else if (KJsonUtils.canUse(s)) {
                                Gson().fromJson<NewsType>(s, NewsType::class.java)
                            } else null
                            // run executes only for a decoded, non-null type, so the list never
                            // holds nulls.
                            any?.run {
                                list.add(this)
                            }
                        }
                    } catch (e: JSONException) {
                        // A JSONException ends the loop early, but complete below still runs with
                        // whatever types were gathered.
                        e.printStackTrace()
                    }

                }
                complete(list)
            }
            -1 -> error(R.string.news_type_error)
        }
    }
}
