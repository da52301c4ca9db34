/*
 * Builds the list of video comments for complete from a JSON array in result, with one Gson parse
 * per element; codes -1 to -3 give error a string resource id, and other codes call neither
 * callback.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseAllCommentBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class AllCommentParser :CHttpParser<List<BaseAllCommentBean>>() {

    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (List<BaseAllCommentBean>) -> Unit,
        error: (Int) -> Unit
    ) {

        when (code) {
            1 -> {
                val list = ArrayList<BaseAllCommentBean>()
                // Without a usable result the list stays empty but is still delivered.
                if (KJsonUtils.canUse(result)) {
                    try {
                        val array = JSONArray(result)
                        for (i in 0 until array.length()) {
                            // A JSON null element comes back from getString as the text "null",
                            // hence the text check below; [{…}, null] gives one bean.
                            val string = array.getString(i)
                            // skip literal "null" entries and entries that are not usable JSON
                            if ("null" != string && string != null) {
                                val bean = if (KJsonUtils.canUse(string)) Gson().fromJson(string, BaseAllCommentBean::class.java) else null
                                if (bean != null) {
                                    list.add(bean)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // Parsing stops at the first JSONException, and complete below still
                        // receives whatever beans were added before it.
                        e.printStackTrace()
                    }
                }
                complete.invoke(list)
            }
            -1 -> error.invoke(R.string.all_comment_error1)
            -2 -> error.invoke(R.string.all_comment_error2)
            -3 -> error.invoke(R.string.all_comment_error3)
        }
    }
}
