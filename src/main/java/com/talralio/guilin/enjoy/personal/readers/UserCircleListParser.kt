/*
 * Decodes a circle-list reply into an ArrayList of Circle objects. onParse maps codes -1 and -2 to
 * string resources, and on code 1 it parses result as a JSON array. onComplete wraps the parsed
 * list in a UserCircleListResultFiller and gives it to helper, which uses it to write the list
 * into a HashMap.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.been.Circle
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class UserCircleListParser(private val helper: KDelReader.Helper) :
    ICReaderParser<ArrayList<Circle>?>() {
    override fun onParse(
        code: Int, msg: String,
        result: String?,
        complete: (ArrayList<Circle>?) -> Unit,
        error: (Int) -> Unit
    ) {
        when (code) {
            -2 -> {
                error.invoke(R.string.circle_show_error2)
            }
            -1 -> {
                error.invoke(R.string.circle_show_error1)
            }
            // On this branch complete always receives a non-null list: if KJsonUtils.canUse
            // rejects result, or parsing fails on the first element, the list is simply empty.
            1 -> {
                // Each array element is parsed as a Circle; "null" entries are skipped
                val list: ArrayList<Circle> =
                    ArrayList<Circle>().apply {
                        if (KJsonUtils.canUse(result)) {
                            try {
                                JSONArray(result).let {
                                    for (i in 0 until it.length()) {
                                        // A JSON null element comes back from getString as the
                                        // text null, so it is skipped; for [{...}, null, {...}]
                                        // two circles are added.
                                        it.getString(i).let { s ->
                                            if ("null" != s && s != null) {
                                                val c: Circle? =
                                                    if (!KJsonUtils.canUse(s)) null
                                                    else Gson().fromJson(s, Circle::class.java)
                                                if (c != null) add(c)
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                complete.invoke(list)
            }
        }
    }

    override fun onComplete(info: KRequestInfo, result: ArrayList<Circle>?) {
        helper.onComplete(info, UserCircleListResultFiller(result))
    }
}
