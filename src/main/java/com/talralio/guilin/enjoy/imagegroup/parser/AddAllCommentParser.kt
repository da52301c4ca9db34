/*
 * Turns a comment-list reply into BaseAllCommentBean objects. Codes -1 to -3 become error string
 * resources. Code 1 reads the result as a JSON array and decodes each element with Gson.
 */
package com.talralio.guilin.enjoy.imagegroup.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseAllCommentBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class AddAllCommentParser : CHttpParser<List<BaseAllCommentBean>>() {
    override fun onParse(code: Int,
                         msg: String,
                         result: String?,
                         complete: ((List<BaseAllCommentBean>) -> Unit),
                         error: ((Int) -> Unit)) {
        // Any other code, including 0, calls neither callback.
        when (code) {
            -1 -> error.invoke(R.string.all_comment_error1)
            -2 -> error.invoke(R.string.all_comment_error2)
            -3 -> error.invoke(R.string.all_comment_error3)
            1 -> {
                var _beans = ArrayList<BaseAllCommentBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val array = JSONArray(result)
                        // For [{a}, null, {b}], the middle element reads back as the text "null"
                        // and is skipped, which gives two beans.
                        for (i in 0 until array.length()) {
                            val string: String? = array.getString(i)
                            // skip entries that are missing or the literal "null"
                            if ("null" != string && string != null) {
                                // An element that KJsonUtils rejects becomes null and is dropped
                                // instead of added.
                                var bas = if (!KJsonUtils.canUse(string)) null
                                else Gson().fromJson(string, BaseAllCommentBean::class.java)
                                bas?.let {
                                    _beans.add(it)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed array stops the loop, but beans collected so far are still
                        // delivered below.
                        e.printStackTrace()
                    }
                }
                // Runs for every code-1 reply, with an empty list when the result is unusable.
                complete.invoke(_beans)
            }
        }
    }
}
