/*
 * Handles the two complaint network requests: fetching the keyword list and submitting a
 * complaint. onRequest picks a private method by request key, and that method runs a GET or POST
 * through the helper. Each request uses an anonymous Parser whose parse turns the response string
 * into a result, and whose completion hands that result back through the helper. Parsing never
 * throws, so completion always receives a list or the raw string.
 */
package com.talralio.mediapro.module.complaint.network

import android.util.Log

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.complaint.data.ComplaintKeywordsData
import com.alribex.library.anko.bean
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.list
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAnyII
import com.alribex.library.anko.stringI
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException

class ComplaintLoader : CLoader() {

    /**
     * A key that matches neither string does nothing here, and no completion is sent for it.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        if(key == "Complaint.keyword"){
            toGetKeywordList(helper)
        }else if(key == "Complaint.submit"){
            toSubmitComplaint(helper, params)
        }
    }

    /**
     * 获取投诉的关键词
     */
    private fun toGetKeywordList(helper: KLoader.Helper){
        // The empty block sends no query parameters.
        helper.get("app/complain/keywords/list", {}, object : Parser<ArrayList<ComplaintKeywordsData>>(){
            override fun parse(string: String, callback: (ArrayList<ComplaintKeywordsData>?) -> Unit) {
                Log.e("ComplaintLoader", "result: $string")

                val list = ArrayList<ComplaintKeywordsData>()
                // If the response fails the canUse check, parsing is skipped and an empty list is
                // delivered.
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        for (i in 0 until array.length()) {
                            // org.json turns a JSON null element into the text "null", which the
                            // check below drops.
                            val item = array.getString(i)
                            // 跳过空元素，其余逐个解析为关键词数据
                            if ("null" != item && item != null) {
                                // Elements that fail canUse are dropped silently rather than
                                // ending the loop.
                                val data = if (KJsonUtils.canUse(item)) Gson().fromJson(item, ComplaintKeywordsData::class.java) else null
                                if (data != null) {
                                    list.add(data)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // Bad JSON stops the loop, but any items already parsed are still
                        // delivered below.
                        e.printStackTrace()
                    }
                }
                // The callback always runs, so an empty or unusable response gives an empty list,
                // not null.
                callback(list)
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<ComplaintKeywordsData>?) {
                completion(helper){
                    // A null result is replaced with an empty list, so consumers never receive
                    // null.
                    list(data ?: ArrayList<ComplaintKeywordsData>())
                }
            }
        })
    }

    /**
     * 提交投诉信息
     */
    private fun toSubmitComplaint(helper: KLoader.Helper, params: Map<String, Any?>){
        // 提交
        val rootId = params.long()
        // The four values are read positionally through the library's map extension helpers, so
        // their order in params matters.
        val rootType = params.string()
        val keywords = params.stringI()
        val description = params.stringAnyII()

        helper.post("app/complain", {
            // Each submission carries the device's unique ID as its token, plus a fixed client
            // type.
            this["token"] = context.getUniqueID()
            this["clientType"] = "android"
            this["rootId"] = rootId
            this["rootType"] = rootType
            this["description"] = description
            this["keywords"] = keywords
        }, object : Parser<String>(){
            override fun parse(string: String, callback: (String?) -> Unit) {
                callback(string)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                failed(helper, describe)
                // The failure message is reported to the helper first, and the base class still
                // decides the return value.
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: String?) {
                completion(helper){
                    // The raw response string is passed back unchanged as the result.
                    bean(data)
                }
            }
        })
    }

}
