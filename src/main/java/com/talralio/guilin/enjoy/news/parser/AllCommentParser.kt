/*
 * Turns a successful all-comments reply, a JSON array of comment objects, into a list of
 * AllCommentBean, and maps codes -1 to -3 onto error message ids. Each element is decoded on its
 * own, so null or unusable elements are dropped instead of failing the whole list.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.news.been.AllCommentBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 获取所有评论
 */

abstract class AllCommentParser : CHttpParser<List<AllCommentBean>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<AllCommentBean>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.all_comment_error1)
            -2 -> error(R.string.all_comment_error2)
            -3 -> error(R.string.all_comment_error3)
            1 -> {
                var any: AllCommentBean?
                val list = mutableListOf<AllCommentBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val jsonArray = JSONArray(result)
                        // For an empty array the range is 0..-1 and the loop body never runs,
                        // giving an empty list.
                        for (i in 0..(jsonArray.length() - 1)) {
                            val s = jsonArray.getString(i)
                            // JSONArray.getString turns a JSON null element into the text null,
                            // which is skipped here.
                            any = if ("null" == s ) {
                                null
                            } else if (KJsonUtils.canUse(s)) {
                                Gson().fromJson<AllCommentBean>(s, AllCommentBean::class.java)
                            } else null
                            any?.let { list.add(any!!) }
                        }
                    } catch (e: JSONException) {
                        // After a JSONException, complete below still gets the beans collected
                        // before the failure, possibly none.
                        e.printStackTrace()
                    }

                }
                complete(list)
            }
        }
    }
}
