/*
 * Turns the status code of a scenic-list request into a callback, building the list from a JSON
 * array text on success. -2 and -1 report general network string resources, and codes not listed
 * call no callback. On code 1 the caller always gets a non-null list, possibly empty.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.scenic.been.Scenic
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class ScenicParser : CHttpParser<List<Scenic>>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (List<Scenic>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -2 -> error(R.string.net_error_non_info);
            -1 -> error(R.string.net_error_page);
            1 -> {
                // Collects every element that parses to a non-null Scenic.
                val list = ArrayList<Scenic>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val array = JSONArray(result)
                        for (i in 0 until array.length()) {
                            val item = array.getString(i)
                            // getString renders a JSON null element as the text "null", which is
                            // skipped; the null check on item follows.
                            if ("null" != item && null != item) {
                                val obj = if (!KJsonUtils.canUse(item)) null else Gson().fromJson(item, Scenic::class.java)
                                if (obj != null) {
                                    list.add(obj)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // Catches only JSON parse errors; whatever was added before the error is
                        // still delivered below.
                        e.printStackTrace()
                    }

                }
                // Called even for an unusable or malformed result, which gives an empty list.
                complete(list)
            }
            else -> {
            }
        }
    }
}
