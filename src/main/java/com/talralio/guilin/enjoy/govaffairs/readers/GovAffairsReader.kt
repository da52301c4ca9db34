/*
 * Fetches government-affairs data from the server and turns each JSON reply into beans, chosen by
 * a string key passed to onRequest. "Gov.List" is handled inline, and the detail, type-list and
 * by-type keys each go to a private method. Every request pairs a parameter block with an
 * ICReaderParser. Its onParse turns reply code 1 into a parsed result passed to complete, and maps
 * some negative codes to a string resource passed to error. Its onComplete hands the result back
 * through helper.onComplete, wrapped by a builder such as govAffairsList or contentDetail.
 */
package com.talralio.guilin.enjoy.govaffairs.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.contentDetail
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail
import com.talralio.guilin.enjoy.govaffairs.anko.govAffairsList
import com.talralio.guilin.enjoy.govaffairs.anko.govAffairsTypeList
import com.talralio.guilin.enjoy.govaffairs.anko.govTypeId
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairChildBean
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairVo
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairsTypeBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class GovAffairsReader : CReader() {

    /**
     * Keys other than the four below fall through the when and start no request.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Gov.List" -> {
                System.out.println("GovAffairsReader 读取政务列表")
                // Posts the page number and the ids taken from params; the same two fields are
                // sent by toReadListByType, which also sends a type id.
                helper.post("govAffairs/index", {
                    // 页数
                    put("pageNum", pageNum(params))
                    put("ids", ids(params))
                }, object : ICReaderParser<ArrayList<GovAffairVo>>() {
                    // Code 1 always calls complete with a list, possibly empty; -1, -2 and -3 call
                    // error with a resource id; any other code calls neither callback here.
                    override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<GovAffairVo>) -> Unit, error: (Int) -> Unit) {
                        System.out.println("GovAffairsReader code=$code")

                        when (code) {
                            1 -> {
                                // 正常
                                val list = ArrayList<GovAffairVo>()
                                // When canUse rejects the whole reply, the loop is skipped and
                                // complete still receives an empty list rather than an error.
                                if (KJsonUtils.canUse(result)) {
                                    try {
                                        // Example: a reply array of three elements where the
                                        // second is JSON null yields a list of two GovAffairVo, in
                                        // their original order.
                                        val array = JSONArray(result)
                                        val length = array.length()
                                        for (i in 0 until length) {
                                            val string = array.getString(i)
                                            // skip "null" entries and entries that are not usable JSON
                                            if ("null" != string && string != null) {
                                                val vo: GovAffairVo? = if (!KJsonUtils.canUse(string)) {
                                                    null
                                                } else {
                                                    // Each element is decoded on its own, so a single
                                                    // bad element is dropped without discarding the
                                                    // others.
                                                    Gson().fromJson(string, GovAffairVo::class.java)
                                                }
                                                if (vo != null) {
                                                    list.add(vo)
                                                }
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        // A JSONException ends parsing early; entries already
                                        // added stay in the list, and complete below still runs
                                        // with them.
                                        e.printStackTrace()
                                    }
                                }
                                complete(list)
                            }

                            -1 -> error(R.string.request_gov_affairs_error1)
                            -2 -> error(R.string.request_gov_affairs_error2)
                            -3 -> error(R.string.request_show_gov_affairs_by_type_error3)
                            else -> {

                            }
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: ArrayList<GovAffairVo>?) {
                        println("读取政务完成 size=${result?.size}")

                        // A null result is passed on to govAffairsList unchanged.
                        helper.onComplete(info) { govAffairsList(result) }
                    }
                })
            }

            "Gov.ReadDetail" -> {
                toReadDetail(helper, params)
            }

            "Gov.GetTypeList" -> {
                toReadTypeList(helper)
            }

            "Gov.GetListByType" -> {
                toReadListByType(helper, params)
            }
        }
    }

    private val user: User?
        get() = User.getSelf()


    /**
     * Casts the payload to GovAffairVo; a null or any other type throws RuntimeException, so the
     * detail request is never posted without an id.
     */
    private fun checkGov(serializable: Serializable?): GovAffairVo {
        return serializable as? GovAffairVo
                ?: throw RuntimeException()
    }

    private fun toReadDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Params must carry a content bean whose any field holds the selected GovAffairVo, or the
        // throw in checkGov ends this call.
        val govVo = checkGov(contentBeanI(params).any)

        // The id appears twice, once in the path and once as the govAffairs_Id field.
        helper.post("govAffairs/${govVo.id}", {
            put("govAffairs_Id", govVo.id)
            // If no user is signed in, getSelf yields null, and user_id is put with a null value.
            put("user_id", User.getSelf()?.uiCode)
        }, object : ICReaderParser<ContentDetail>() {

            // Unlike the list readers, code 1 may complete with null: when the reply is unusable
            // or decodes to nothing, detail stays null.
            override fun onParse(code: Int, msg: String, result: String?, complete: (ContentDetail?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> {
                        val detail: GovAffairChildBean? = if (!KJsonUtils.canUse(result)) {
                            null
                        } else {
                            Gson().fromJson(result, GovAffairChildBean::class.java)
                        }
                        // create() turns the decoded GovAffairChildBean into the ContentDetail
                        // that onComplete wraps with contentDetail.
                        complete(detail?.create())
                    }

                    -2 -> error(R.string.request_gov_affairs_child_error2)
                    -1 -> error(R.string.request_gov_affairs_child_error1)
                    else -> {

                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
                helper.onComplete(info) { contentDetail(result) }
            }
        })
    }

    private fun toReadTypeList(helper: KDelReader.Helper) {
        // The type list takes no parameters, so the block puts nothing.
        helper.post("govAffairs/type", {

        }, object : ICReaderParser<ArrayList<GovAffairsTypeBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<GovAffairsTypeBean>) -> Unit, error: (Int) -> Unit) {
                // Only -1 is mapped to an error message here; codes other than 1 and -1 call
                // neither callback.
                when (code) {
                    -1 -> error(R.string.request_gov_affairs_type_error1)
                    // Same element-by-element parsing as the list reader: unusable elements are
                    // skipped, and a JSONException keeps the entries already decoded.
                    1 -> {
                        val list = ArrayList<GovAffairsTypeBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result)
                                val length = array.length()
                                for (i in 0 until length) {
                                    val string = array.getString(i)
                                    // skip "null" entries and entries that are not usable JSON
                                    if ("null" != string && string != null) {
                                        val type: GovAffairsTypeBean? = if (!KJsonUtils.canUse(string)) {
                                            null
                                        } else {
                                            Gson().fromJson(string, GovAffairsTypeBean::class.java)
                                        }
                                        if (type != null) {
                                            list.add(type)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Reached with an empty list when canUse rejects the reply, so callers see
                        // success with no types.
                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<GovAffairsTypeBean>?) {
                // The type list is wrapped by govAffairsTypeList rather than govAffairsList.
                helper.onComplete(info) { govAffairsTypeList(result) }
            }
        })
    }

    private fun toReadListByType(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("govAffairs/showGAByType", {
            // The type id read from params by govTypeId is sent alongside the paging fields,
            // narrowing the list to one type.
            put("govAffairs_type_id", govTypeId(params))
            put("pageNum", pageNum(params))
            put("ids", ids(params))
        }, object : ICReaderParser<ArrayList<GovAffairVo>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<GovAffairVo>) -> Unit, error: (Int) -> Unit) {
                // Shares the three error resources used by "Gov.List", so both list reads report
                // failures the same way.
                when (code) {
                    -1 -> error(R.string.request_gov_affairs_error1)
                    -2 -> error(R.string.request_gov_affairs_error2)
                    -3 -> error(R.string.request_show_gov_affairs_by_type_error3)
                    1 -> {
                        val list = ArrayList<GovAffairVo>()
                        // Parsing matches "Gov.List": code 1 always completes with a list of the
                        // GovAffairVo entries that decoded.
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result)
                                val length = array.length()
                                for (i in 0 until length) {
                                    val string = array.getString(i)
                                    // skip "null" entries and entries that are not usable JSON
                                    if ("null" != string && string != null) {
                                        val vo: GovAffairVo? = if (!KJsonUtils.canUse(string)) {
                                            null
                                        } else {
                                            Gson().fromJson(string, GovAffairVo::class.java)
                                        }
                                        if (vo != null) {
                                            list.add(vo)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                }
            }

            // Results are wrapped by the same govAffairsList builder as the unfiltered list, so
            // consumers receive both in one shape.
            override fun onComplete(info: KRequestInfo, result: ArrayList<GovAffairVo>?) {
                helper.onComplete(info) { govAffairsList(result) }
            }

        })
    }

}
