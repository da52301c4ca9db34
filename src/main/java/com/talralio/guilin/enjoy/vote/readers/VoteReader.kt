/*
 * Routes vote requests by key: a list request posts paging values to the "vote" endpoint and
 * parses the reply into Vote objects. The parser turns a JSON array string into an
 * ArrayList<Vote>, keeping only entries that Gson can build, and hands it to complete. onComplete
 * then passes that list to voteList inside helper.onComplete.
 */
package com.talralio.guilin.enjoy.vote.readers

import com.talralio.guilin.enjoy.base.ankos.pageIndex
import com.talralio.guilin.enjoy.base.ankos.pageSize
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.vote.been.Vote
import com.talralio.guilin.enjoy.vote.been.voteList
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class VoteReader : CReader(){

    /**
     * Any key other than the two listed falls through, and no request is made.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Vote.List" -> toReadList(helper, params)
            "Vote.Detail" -> toReadDetail(helper, params)
        }
    }

    private fun toReadDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {

    }

    private fun toReadList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("vote", {
            // Both paging values are taken from the caller's params by pageIndex and pageSize.
            put("page_index", pageIndex(params))
            put("page_size", pageSize(params))
        }, object : ICReaderParser<ArrayList<Vote>>() {

            override fun onComplete(info: KRequestInfo, result: ArrayList<Vote>?) {
                helper.onComplete(info) {
                    voteList(result)
                }
            }

            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<Vote>) -> Unit, error: (Int) -> Unit) {
                println("VoteReader.onComplete result=$result")

                // Starts empty, so a missing, unusable or malformed reply still completes with an
                // empty list rather than calling error.
                val al = ArrayList<Vote>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        // The reply must be a top-level JSON array; any other body throws
                        // JSONException, which is caught below.
                        val jsonObject = JSONArray(result)
                        val len = jsonObject.length()
                        for (i in 0 until len) {
                            // getString returns each element as text, so a JSON null element
                            // arrives as the string "null".
                            val beanStr = jsonObject.getString(i)
                            // Skip empty entries and entries that are not usable JSON
                            if (beanStr != "null" && beanStr != null) {
                                val gson = Gson()
                                (if (!KJsonUtils.canUse(beanStr)) null else gson.fromJson(beanStr, Vote::class.java))?.let { al.add(it) }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                // Runs once per parse, even after an exception, because error is never invoked
                // here.
                complete.invoke(al)
            }

        })
    }
}
