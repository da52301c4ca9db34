/*
 * Sends the two browse-record requests through the KLoader.Helper it is given: a paged search by
 * GET and a deletion by DELETE. Each request builds its parameters in a lambda. Each parses the
 * reply text into BrowseRecordData with a new Gson instance, but only when KJsonUtils accepts the
 * text. Results go back through CLoader's failed and completion helpers, and completion wraps the
 * data with bean.
 */
package com.talralio.mediapro.module.personal.browse.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.personal.browse.vo.BrowseRecordData
import com.alribex.library.anko.bean
import com.alribex.library.anko.string
import com.alribex.library.app.pageAny
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 浏览记录加载器
 */
class BrowseRecordLoader : CLoader(){
    /**
     * Any key other than the two below falls through the when and sends no request.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {

        when (key) {
            "Personal.Browse.List" -> toGetBrowseRecordList(helper, params)
            "Personal.Browse.Delete" -> toDeleteBrowseRecord(helper, params)
        }
    }

    /**
     * 获取浏览记录
     */
    private fun toGetBrowseRecordList(helper: KLoader.Helper, params: Map<String, Any?>){
        // The page object comes from params and may be absent; then pageIndex is sent as null
        // while pageSize stays 10.
        val page = params.pageAny() as CLoader.Page?
        helper.get("app/view/record/search", {
                put("pageIndex", page?.pageIndex)   // 开始页码
                put("pageSize", 10)   // 每一页的项数
        }, object : Parser<BrowseRecordData>() {
            override fun parse(string: String, callback: (BrowseRecordData?) -> Unit) {
                println("============----获取的浏览列表：：$string")
                // Text that KJsonUtils rejects is not parsed, and null is passed on to the
                // callback.
                val data = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string,BrowseRecordData::class.java)
                } else null
                callback.invoke(data)
            }

            // Only the describe text reaches CLoader's failed; code and result are not passed on.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                failed(helper,describe)
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: BrowseRecordData?) {
                completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 删除浏览记录
     */
    private fun toDeleteBrowseRecord(helper: KLoader.Helper, params: Map<String, Any?>){
        // All ids travel as one string from params and are sent unchanged under "ids".
        val ids = params.string()
        println("==========---------传给后端的参数是："+ids)
        helper.delete("app/view/record",{
            put("ids",ids)
        }, object : Parser<BrowseRecordData>() {
            override fun parse(string: String, callback: (BrowseRecordData?) -> Unit) {
                println("============----删除浏览记录：：$string")
                val data = if (KJsonUtils.canUse(string)) {
                    Gson().fromJson(string,BrowseRecordData::class.java)
                } else null
                callback.invoke(data)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                failed(helper,describe)
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: BrowseRecordData?) {
                completion(helper) {
                    bean(data)
                }
            }
        })
    }
}
