/*
 * Routes request keys to handlers that call government-affairs endpoints and turn their JSON
 * responses into view objects. onRequest matches the key against four fixed strings, and any other
 * key starts no request. Each handler builds query parameters inside helper.get and supplies a
 * Parser. Its parse method converts the raw string, and its completion calls helper.completion,
 * wrapping the parsed object with bean for the list and detail requests. The type-list path first
 * reads the newest locally stored type from LitePal asynchronously and sends its updateTime as the
 * time parameter. It then saves each returned type through saveAsync and hands no data to
 * completion.
 */
package com.talralio.mediapro.module.gov.network

import android.util.Log
import com.talralio.mediapro.core.ankos2021.step
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.gov.vo.GovDetailVO
import com.talralio.mediapro.module.gov.vo.GovListVO
import com.talralio.mediapro.module.gov.vo.GovTypeSQL
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAny
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.litepal.LitePal
import org.json.JSONArray
import org.json.JSONException

/**
 * 政务请求
 */
class GovLoader : CLoader() {

    /**
     * Keys are compared exactly, case included, so "Gov.Detail" and "GOV.DETAIL_2023" reach
     * different handlers. An unmatched key produces neither a completion nor a failure here.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {

        when (key) {
            /***********************************   政务   *******************************************/
            // 政务列表
            "Gov.List" -> {
                toRequestGovList(helper, params)
            }
            "Gov.TypeList" -> {
                toRequestTypeList(helper)
            }
            "Gov.Detail" -> {
                toRequestGovDetail(helper, params)
            }
            "GOV.DETAIL_2023" -> {
                toRequestGovDetail2023(helper, params)
            }
        }
    }

    /********************************   政务   **************************************************/

    /**
     * 请求政务列表
     *
     * @param helper Helper
     * @param params MutableMap<String, Any> 分页数据
     */
    private fun toRequestGovList(helper: KLoader.Helper, params: Map<String, Any?>) {
        // 分页数据
        val pageData: Page? = params.beanAny()
        // 分类id
        val typeId: Long? = params.longAny()
        // Page size is fixed at 15. A missing Page or type id leaves pageIndex or govAffairsTypeId
        // as null when put.
        helper.get("app/govAffairs/search", {
            put("govAffairsTypeId", typeId)
            // 分页码
            put("pageIndex", pageData?.pageIndex)
            // 每页15条
            put("pageSize", 15)
        }, object : CLoader.Parser<GovListVO>() {

            // Gson only runs when KJsonUtils.canUse accepts the string; otherwise the callback
            // receives null.
            override fun parse(string: String, callback: (GovListVO?) -> Unit) {
                var result: GovListVO? = null
                if (KJsonUtils.canUse(string)) {
                    result = Gson().fromJson(string, GovListVO::class.java)
                }
                callback.invoke(result)
            }

            // flag and msg are not forwarded, so a rejected response still completes, with a null
            // bean.
            override fun completion(flag: Boolean, msg: String?, data: GovListVO?) {
                helper.completion {
                    bean(data)
                }
            }
        })
    }

    /**
     * 请求政务分类列表(以本地最新的更新时间请求)
     *
     * @param helper Helper
     */
    private fun toRequestTypeList(helper: KLoader.Helper) {
        // Sorting by updateTime descending makes findFirst return the newest row. For example,
        // with stored rows at 100 and 250, time=250 is sent. An empty table yields null, so time
        // is sent as null.
        LitePal.order("updateTime desc").findFirstAsync(GovTypeSQL::class.java)
            .listen {
                val lastTime: Long? = it?.updateTime
                helper.get("app/govAffairs/type/vo/list", {
                    put("time", lastTime)
                }, object : CLoader.Parser<ArrayList<GovTypeSQL>>() {

                    override fun parse(
                        string: String,
                        callback: (ArrayList<GovTypeSQL>?) -> Unit
                    ) {
                        // Logs the whole response body at error level on every call.
                        Log.e("Gov", "TypeList is $string")
                        val list: ArrayList<GovTypeSQL> = arrayListOf()
                        if (KJsonUtils.canUse(string)) {
                            try {
                                val jsonArray = JSONArray(string)
                                for (index in 0 until jsonArray.length()) {
                                    // getString returns each element as text. Object elements
                                    // arrive as JSON strings that Gson parses again, and JSON
                                    // nulls come back as the literal "null", which the next check
                                    // skips.
                                    val item: String? = jsonArray.getString(index)
                                    if ("null" == item || item == null) {
                                        continue
                                    }
                                    val api: GovTypeSQL? = if (KJsonUtils.canUse(item)) {
                                        Gson().fromJson(item, GovTypeSQL::class.java)
                                    } else {
                                        null
                                    }
                                    if (api != null) {
                                        list.add(api)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        callback.invoke(list)
                    }

                    override fun saveAsync(
                        result: Result<ArrayList<GovTypeSQL>>,
                        complete: () -> Unit
                    ) {
                        // A null body is treated as an empty list, so complete is still reached.
                        val data: ArrayList<GovTypeSQL> = result.body ?: arrayListOf()
                        // Each item is handed to toSaveSQL together with the over callback, and
                        // the final lambda invokes complete.
                        data.step({ index, item, over ->
                            item.toSaveSQL(over)
                        }, {
                            complete.invoke()
                        })
                    }

                    override fun completion(flag: Boolean, msg: String?, data: ArrayList<GovTypeSQL>?) {
                        // Neither the flag nor the parsed list is passed on to the caller.
                        helper.completion() // 分类列表不回传数据
                    }
                })
            }
    }

    /**
     * 请求政务详情
     *
     * @param helper Helper
     * @param params MutableMap<String, Any> 政务id
     */
    private fun toRequestGovDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The id is read through long__2 and sent as govAffairsId.
        val govId: Long = params.long__2()
        helper.get("app/govAffairs/vo", {
            put("govAffairsId", govId)
        }, object : CLoader.Parser<GovDetailVO>() {

            override fun parse(string: String, callback: (GovDetailVO?) -> Unit) {
                var result: GovDetailVO? = null
                if (KJsonUtils.canUse(string)) {
                    result = Gson().fromJson(string, GovDetailVO::class.java)
                }
                callback.invoke(result)
            }

            // The server's describe text is forwarded to helper.failed, and true is returned.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                helper.failed(describe)
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: GovDetailVO?) {
                helper.completion {
                    bean(data)
                }
            }
        })
    }

    /**
     * 请求政务详情
     *
     * @param helper Helper
     * @param params MutableMap<String, Any> 政务id
     */
    private fun toRequestGovDetail2023(helper: KLoader.Helper, params: Map<String, Any?>) {
        val govId: Long = params.long__2()
        // Uses the same endpoint, parameter and parser as toRequestGovDetail. Only the routing key
        // differs.
        helper.get("app/govAffairs/vo", {
            put("govAffairsId", govId)
        }, object : CLoader.Parser<GovDetailVO>() {

            override fun parse(string: String, callback: (GovDetailVO?) -> Unit) {
                var result: GovDetailVO? = null
                if (KJsonUtils.canUse(string)) {
                    result = Gson().fromJson(string, GovDetailVO::class.java)
                }
                callback.invoke(result)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                helper.failed(describe)
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: GovDetailVO?) {
                helper.completion {
                    bean(data)
                }
            }
        })
    }

}
