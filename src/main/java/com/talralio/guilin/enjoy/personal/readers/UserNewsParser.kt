/*
 * Turns a user news reply into a list of UserNewsBean: codes -1 and -2 map to error strings, and
 * code 1 parses the result JSON array. The list goes to complete, and onComplete wraps it in
 * UserNewsResultFiller for the helper.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

internal class UserNewsParser(private val helper: KDelReader.Helper)
    : ICReaderParser<List<UserNewsBean>>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (List<UserNewsBean>?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.get_user_news_error1)
            -2 -> error(R.string.get_user_news_error2)
            1 -> {
                // build returns an empty list rather than null when result is missing, unusable or
                // not an array, so complete always gets a list here.
                val data = result.build()
                complete(data)
            }
        }
    }

    // Parses a JSON array of beans, skipping "null" and unusable entries
    private fun String?.build() : List<UserNewsBean> {
        val list = mutableListOf<UserNewsBean>()
        if (KJsonUtils.canUse(this)) {
            try {
                val array = JSONArray(this)
                for (i in 0 until array.length()) {
                    val string = array.getString(i)
                    // For an array of one object followed by null, index 1 reads as the text null
                    // and is dropped, giving a one-bean list.
                    if ("null" != string && string != null) {
                        val bean = if (KJsonUtils.canUse(string))
                            Gson().fromJson(string, UserNewsBean::class.java) else null
                        if (bean != null) list.add(bean)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }


    override fun onComplete(info: KRequestInfo, result: List<UserNewsBean>?) {
        helper.onComplete(info, UserNewsResultFiller(result))
    }
}
