/*
 * Turns a score list reply into a list of PersonalScoreBean: codes -1 to -3 map to error strings,
 * and code 1 parses the result JSON array. The parsed list goes to complete, and onComplete wraps
 * it in ScoreListResultFiller for the helper to put into the output map.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

internal class ScoreListParser(private val helper: KDelReader.Helper)
    : ICReaderParser<ArrayList<PersonalScoreBean>>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (ArrayList<PersonalScoreBean>?) -> Unit,
                         error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.get_score_error1)
            -2 -> error(R.string.get_score_error2)
            -3 -> error(R.string.get_score_error3)
            // build never returns null, so code 1 always completes with a list, which is empty
            // when result is missing or unusable.
            1 -> complete(result.build())
        }
    }

    // Parses a JSON array of beans, skipping "null" and unusable entries
    private fun String?.build() : ArrayList<PersonalScoreBean> {
        val list = arrayListOf<PersonalScoreBean>()
        if (KJsonUtils.canUse(this)) {
            try {
                val array = JSONArray(this)
                for (i in 0 until array.length()) {
                    val string = array.getString(i)
                    // A JSON null entry is read back as the text null, so a two-entry array whose
                    // second entry is null yields one bean.
                    if ("null" != string && string != null) {
                        val bean = if (KJsonUtils.canUse(string))
                            Gson().fromJson(string, PersonalScoreBean::class.java) else null
                        if (bean != null) list.add(bean)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    override fun onComplete(info: KRequestInfo, result: ArrayList<PersonalScoreBean>?) {
        helper.onComplete(info, ScoreListResultFiller(result))
    }
}
