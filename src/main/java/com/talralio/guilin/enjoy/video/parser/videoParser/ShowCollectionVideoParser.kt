/*
 * Turns a server reply into a list of CollectionVideoBean for a subclass's callbacks. Code 1
 * parses the result as a JSON array, one element at a time. Code -3 yields an empty list, and -1
 * and -2 each report a string resource through error. Any other code calls neither callback.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class ShowCollectionVideoParser : CHttpParser<List<CollectionVideoBean>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<CollectionVideoBean>) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                // The list is filled in place, so elements parsed before a JSONException stay in
                // the list that complete receives.
                val list = ArrayList<CollectionVideoBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        // Each array element is parsed on its own; "null" and unusable entries are skipped
                        val array = JSONArray(result)
                        val length = array.length()
                        for (i in 0 until length) {
                            val string = array.getString(i)
                            if ("null" != string && string != null) {
                                // getString gives each element's JSON text, which Gson then maps.
                                // An array of three objects with a null in the middle gives a list
                                // of two beans.
                                val o = if (KJsonUtils.canUse(string)) Gson().fromJson(string, CollectionVideoBean::class.java) else null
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
            -3 -> {
                complete(arrayListOf())
            }
            -1 -> {
                error(R.string.show_video_by_type_error1)
            }
            -2 -> {
                error(R.string.show_collection_video_error2)
            }
        }
    }
}
