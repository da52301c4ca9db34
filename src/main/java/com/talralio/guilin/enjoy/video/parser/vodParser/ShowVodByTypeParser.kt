/*
 * Decodes a reply into VodIndexBean items. Code 1 walks the result's JSON array and hands the
 * collected beans to complete, and codes -1 through -5 each map to a distinct string resource for
 * error. Any other code leaves both callbacks uncalled, so the caller gets no response for it.
 */
package com.talralio.guilin.enjoy.video.parser.vodParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.video.been.vodBean.VodIndexBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class ShowVodByTypeParser : CHttpParser<List<VodIndexBean>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<VodIndexBean>) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                val list = ArrayList<VodIndexBean>()
                // If the result fails the usability check, the loop is skipped and complete
                // receives an empty list rather than an error.
                if (KJsonUtils.canUse(result)) {
                    try {
                        // Each array element is parsed on its own; "null" and unusable entries are skipped
                        val array = JSONArray(result)
                        val length = array.length()
                        for (i in 0 until length) {
                            val string = array.getString(i)
                            if ("null" != string && string != null) {
                                // Entries that fail the check give null and are dropped. For
                                // example, three entries with one unusable yield two beans.
                                val o = if (KJsonUtils.canUse(string)) Gson().fromJson(string, VodIndexBean::class.java) else null
                                if (o != null) {
                                    list.add(o)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                complete(list)
            }
            -1 -> {
                error(R.string.show_vod_by_type_error1)
            }
            -2 -> {
                error(R.string.show_vod_by_type_error2)
            }
            -3 -> {
                error(R.string.show_vod_by_type_error3)
            }
            -4 -> {
                error(R.string.show_vod_by_type_error4)
            }
            -5 -> {
                error(R.string.show_vod_by_type_error5)
            }
        }
    }
}
