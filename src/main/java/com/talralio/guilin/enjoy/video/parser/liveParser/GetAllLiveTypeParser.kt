/*
 * Builds a list of VideoType for complete from a JSON array in result, dropping null entries and
 * any that KJsonUtils.canUse rejects; code -1 sends a string resource id to error, and other codes
 * call nothing.
 */
package com.talralio.guilin.enjoy.video.parser.liveParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.video.been.videoBean.VideoType
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class GetAllLiveTypeParser :CHttpParser<List<VideoType>>() {

    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (List<VideoType>) -> Unit,
        error: (Int) -> Unit
    ){
        // Prints the raw result to standard output before the code is checked, so failure payloads
        // are printed as well.
        println("type liveType="+result)
        when (code) {
            1 -> {
                val list = ArrayList<VideoType>()
                // A missing or rejected result still gives complete an empty list.
                if (KJsonUtils.canUse(result)) {
                    try {
                        val array = JSONArray(result)
                        for (i in 0 until array.length()) {
                            // A JSON null element comes back as the text "null" and is skipped, so
                            // [{…}, null] gives one type.
                            val string = array.getString(i)
                            // skip literal "null" entries and entries that are not usable JSON
                            if ("null" != string && string != null) {
                                val type = if (KJsonUtils.canUse(string)) Gson().fromJson(string, VideoType::class.java) else null
                                if (type != null) {
                                    list.add(type)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A JSONException stops the loop, but complete below still gets the types
                        // collected so far, which is none if result is not an array.
                        e.printStackTrace()
                    }
                }
                complete.invoke(list)
            }
            -1 -> error.invoke(R.string.live_type_error)
        }
    }

}
