/*
 * Reads the list of VodType entries from a reply. For code 1 the result's JSON array is decoded
 * element by element into a list that complete always receives, possibly empty, and code -1
 * reports vod_type_error. Other codes call neither callback.
 */
package com.talralio.guilin.enjoy.video.parser.vodParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.video.been.vodBean.VodType
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class GetAllVodTypeParser : CHttpParser<List<VodType>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<VodType>) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                val list = ArrayList<VodType>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        // Each array element is parsed on its own; "null" and unusable entries are skipped
                        val array = JSONArray(result)
                        val length = array.length()
                        for (i in 0 until length) {
                            // Each element comes back as its own JSON text, so Gson decodes one
                            // VodType per entry. An array holding one object and one null gives a
                            // one-item list.
                            val string = array.getString(i)
                            if ("null" != string && string != null) {
                                val o = if (KJsonUtils.canUse(string)) Gson().fromJson(string, VodType::class.java) else null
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
                error(R.string.vod_type_error)
            }
        }
    }
}
