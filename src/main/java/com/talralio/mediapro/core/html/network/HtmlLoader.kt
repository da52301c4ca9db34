/*
 * HtmlLoader runs the two HTML requests built by the IHtmlEditBasicVO extensions. onRequest
 * dispatches on the loader key to a GET or a POST against "app/htmlContent". Each handler reads
 * its values back from the params map and reports the result to the helper through
 * CLoader.completion.
 */
package com.talralio.mediapro.core.html.network

import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO
import com.talralio.mediapro.core.network.CLoader
import com.alribex.library.anko.bean
import com.alribex.library.anko.list
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAnyI
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

@Suppress("PrivatePropertyName")
class HtmlLoader : CLoader() {
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Keys other than the two HTML keys are ignored, and no completion is reported for them.
        when (key) {
            "AppNETWORK.HTML.OBTAIN" -> toObtainHtmlData(helper, params)
            "AppNETWORK.HTML.SAVE" -> toSaveHtmlData(helper, params)
        }
    }

    /**
     * 1、获取 html页面数据
     */
    private fun toObtainHtmlData(helper: KLoader.Helper, params: Map<String, Any?>) {
        helper
            .get("app/htmlContent", {
                // long() and string() read the ID and module type name written by toObtainData.
                put("rootId", params.long())
                put("rootType", params.string())
            }, object : Parser<HtmlEditDetailVO>() {
                override fun parse(string: String, callback: (HtmlEditDetailVO?) -> Unit) {
                    // A body that KJsonUtils rejects becomes null instead of being passed to Gson.
                    callback(
                        if (KJsonUtils.canUse(string)) Gson().fromJson(string, HtmlEditDetailVO::class.java)
                        else null
                    )
                }

                override fun completion(flag: Boolean, msg: String?, data: HtmlEditDetailVO?) {
                    // The parsed detail, null included, is handed back as the bean that
                    // toObtainData reads in its completion.
                    this@HtmlLoader.completion(helper) { bean(data) }
                }
            })
    }

    /**
     * 2、保存 html页面数据
     */
    private fun toSaveHtmlData(helper: KLoader.Helper, params: Map<String, Any?>) {
        val basic = params.bean<IHtmlEditBasicVO>()
        val html = params.string()
        // toSaveData writes null in this slot, so videoUUID is sent as null from that path.
        val videoUUID = params.stringAnyI()
        val fileUUIDs = params.list<String>()
        helper
            .post("app/htmlContent", {
                put("rootId", basic.iHtmlEditID)
                put("rootType", basic.iHtmlEditModuleTypeENUM.name)
                put("htmlContent", html)
                // Sent as one comma-joined string, e.g. ["a","b"] becomes "a,b", and an empty list
                // becomes "".
                put("fileUUIDs", fileUUIDs.joinToString(","))
                put("videoUUID", videoUUID)
            }, object : Parser<String>() {
                override fun parse(string: String, callback: (String?) -> Unit) {
                    callback(string)
                }

                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    // Completes without a payload; toSaveData only needs to know that the save
                    // succeeded.
                    this@HtmlLoader.completion(helper)
                }
            })
    }
}
