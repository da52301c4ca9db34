/*
 * Parses a JSON array of score records into a list for the complete callback, or maps failure
 * codes -1 to -3 to string resource ids for error. Any other code calls neither callback.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 功能:查询当前用户的所有积分统计
 *
 */
abstract class GetScoreListParser : CHttpParser<List<PersonalScoreBean?>>() {
    /**
     * 功能:查询当前用户的所有积分统计
     * @param code
     * @param msg string
     * @param result string
     * @param complete
     * @param error
     */
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<PersonalScoreBean?>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> {
                // The list starts empty, so a success with an unusable result or a malformed array
                // still completes with an empty list rather than an error.
                val score = ArrayList<PersonalScoreBean>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val array = JSONArray(result)
                        for (i in 0 until array.length()) {
                            // getString hands each element back as text for Gson, and a JSON null
                            // element comes back as the text "null", which the check below filters
                            // out.
                            val json = array.getString(i)
                            // entries that are null or not usable JSON are skipped
                            if ("null" != json && json != null) {
                                val bean = when {
                                    !KJsonUtils.canUse(json) -> null
                                    else -> Gson().fromJson(json, PersonalScoreBean::class.java)
                                }
                                if (bean != null) {
                                    score.add(bean)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // If parsing fails partway, the beans already added are kept, the rest of
                        // the array is dropped, and complete is still called.
                        e.printStackTrace()
                    }
                }
                complete(score)
            }

            -1 -> error(R.string.get_score_error1)

            -2 -> error(R.string.get_score_error2)

            -3 -> error(R.string.get_score_error3)
        }


    }


}
