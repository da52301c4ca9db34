/*
 * Builds the list of collected news from a JSON array reply, decoding each element into a
 * CollectionNewsBean and dropping null or unusable ones. Code -3 is treated as an empty collection
 * and completes with an empty list rather than an error, while -1 and -2 report error ids.
 */
package com.talralio.guilin.enjoy.news.parser

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 获取收藏
 */

abstract class GetCollectionNewsParser : CHttpParser<List<CollectionNewsBean>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<CollectionNewsBean>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.show_news_error1)
            -2 -> error(R.string.get_collection_news_error2)
            -3 -> complete(arrayListOf())
            1 -> {
                val traceMsg = "------------************------------*************result=$result"
                // Logs the raw result at info level, tagged with this parser's toString and the
                // current thread id, before any parsing.
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($traceMsg)))   -->>  trace end  <<--")
                var any: CollectionNewsBean?
                val list = mutableListOf<CollectionNewsBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val jsonArray = JSONArray(result)
                        // An empty array yields the range 0..-1, so the loop is skipped and
                        // complete receives an empty list.
                        for (i in 0..(jsonArray.length() - 1)) {
                            val s = jsonArray.getString(i)
                            any = if ("null" == s ) {
                                null
                            } else if (KJsonUtils.canUse(s)) {
                                Gson().fromJson<CollectionNewsBean>(s, CollectionNewsBean::class.java)
                            } else null
                            any?.let { list.add(any!!) }
                        }
                    } catch (e: JSONException) {
                        // On a malformed array or element, the exception is printed and the beans
                        // decoded so far are still passed on.
                        e.printStackTrace()
                    }

                }
                complete(list)
            }
        }
    }
}
