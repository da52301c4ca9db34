/*
 * Builds a list of CollectionChannelBean from a reply. Code 1 decodes the result's JSON array
 * entry by entry, code -3 counts as success with an empty list, and -1 and -2 send string
 * resources to error. The list path matches the collection video parser, and only the bean type
 * differs.
 */
package com.talralio.guilin.enjoy.video.parser.vodParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class ShowCollectionVodParser : CHttpParser<List<CollectionChannelBean>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<CollectionChannelBean>) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                // The list is built up in place, so entries decoded before a JSONException remain
                // in what complete gets.
                val list = ArrayList<CollectionChannelBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        // Each array element is parsed on its own; "null" and unusable entries are skipped
                        val array = JSONArray(result)
                        val length = array.length()
                        for (i in 0 until length) {
                            val string = array.getString(i)
                            if ("null" != string && string != null) {
                                val o = if (KJsonUtils.canUse(string)) Gson().fromJson(string, CollectionChannelBean::class.java) else null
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
                error(R.string.show_video_by_type_error1)
            }
            -2 -> {
                error(R.string.show_collection_video_error2)
            }
            -3 -> {
                // Code -3 reaches complete, not error, so callers see it the same as a reply with
                // no entries.
                complete(arrayListOf())
            }
        }
    }
}
