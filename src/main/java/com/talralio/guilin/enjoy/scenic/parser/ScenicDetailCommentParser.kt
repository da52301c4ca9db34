/*
 * Reads the status code of an all-comments request and, on success, builds the comment list from a
 * JSON array text. -3, -2 and -1 each report their own string resource, and codes not listed call
 * no callback. On code 1, complete always receives a non-null list, which may be empty.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class ScenicDetailCommentParser : CHttpParser<List<ScenicAllCommentBean>>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (List<ScenicAllCommentBean>) -> Unit,
                         error: (Int) -> Unit) {
        when (code) {
            -3 -> error(R.string.scenic_all_comment_error3)
            -2 -> error(R.string.scenic_all_comment_error2)
            -1 -> error(R.string.scenic_all_comment_error1)
            1 -> {
                // Built up item by item and handed over even when parsing stops early.
                val list = ArrayList<ScenicAllCommentBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val array = JSONArray(result)
                        for (i in 0 until array.length()) {
                            val item = array.getString(i)
                            // A JSON null element comes back from getString as the text "null" and
                            // is skipped, so [{...}, null, {...}] yields two comments.
                            if ("null" != item && null != item) {
                                val obj = if (!KJsonUtils.canUse(item)) null else Gson().fromJson(item, ScenicAllCommentBean::class.java)
                                if (obj != null) {
                                    list.add(obj)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // Only JSON parse errors are caught here; items added before the error
                        // stay in the list, and malformed text fails in the JSONArray constructor,
                        // leaving it empty.
                        e.printStackTrace()
                    }

                }
                // Runs even when result was unusable, so the caller then gets an empty list rather
                // than an error.
                complete(list)
            }
            else -> {
            }
        }
    }


}
