/*
 * Parses a server reply into VideoIndexBean items. Code 1 builds a list from the result's JSON
 * array and passes it to complete, while codes -1 to -4 each send their own string resource to
 * error. Unlike the collection parsers, no code yields an empty list without parsing, and other
 * codes call neither callback.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.video.been.videoBean.VideoIndexBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

abstract class ShowVideoByTypeParser : CHttpParser<List<VideoIndexBean>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<VideoIndexBean>) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                val list = ArrayList<VideoIndexBean>()
                // An unusable result skips parsing, so complete still runs, with an empty list.
                if (KJsonUtils.canUse(result)) {
                    try {
                        // Each array element is parsed on its own; "null" and unusable entries are skipped
                        val array = JSONArray(result)
                        val length = array.length()
                        for (i in 0 until length) {
                            val string = array.getString(i)
                            if ("null" != string && string != null) {
                                val o = if (KJsonUtils.canUse(string)) Gson().fromJson(string, VideoIndexBean::class.java) else null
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
                error(R.string.show_video_by_type_error2)
            }
            -3 -> {
                error(R.string.show_video_by_type_error3)
            }
            -4 -> {
                error(R.string.show_video_by_type_error4)
            }
        }
    }

}
