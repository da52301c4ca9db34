/*
 * Routes loader requests by key: only MODULE.LIST is handled, issuing a paged GET and parsing the
 * JSON reply into ModuleListVO. Other keys fall through without any request.
 */
package com.talralio.mediapro.module.news.channel.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.string
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * <pre>
 *     Summary: 模块加载器
 * </pre>
 */
class ModuleLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "MODULE.LIST" -> toRequestModuleList(helper, params)
        }
    }

    /**
     * 模块列表
     */
    private fun toRequestModuleList(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The cast throws if params.bean() yields anything other than a Page.
        val page: Page = params.bean() as Page
        helper.get("app/column/indexes/vo/search", {
            put("type", params.string())
            put("pageIndex", page.pageIndex)
            put("pageSize", page.pageSize)
        }, object : Parser<ModuleListVO>() {
            override fun parse(string: String, callback: (ModuleListVO?) -> Unit) {
                // Text that KJsonUtils.canUse rejects yields null instead of being parsed.
                callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, ModuleListVO::class.java))
            }

            override fun completion(flag: Boolean, msg: String?, data: ModuleListVO?) {
                // A null result is reported as a failure with the message, regardless of the flag
                // value.
                if (data == null) {
                    failed(helper, msg)
                    return
                }
                // Otherwise the parsed list is handed on as the bean.
                completion(helper) {
                    bean(data)
                }
            }
        })
    }

}
