/*
 * Serves the search request key by sending a GET to the column index list endpoint, with filters
 * and paging taken from the params map. onRequest dispatches by key, and toSearchData builds the
 * query. Its parser turns the body into a ModuleListVO, and completion reports either failure or
 * the parsed result through the helper.
 */
package com.talralio.mediapro.module.search.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.longAny
import com.alribex.library.anko.longAnyI
import com.alribex.library.anko.longsAny
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.stringAnyI
import com.alribex.library.app.page
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class SearchLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Keys other than the search key fall through, and no request is made.
        when (key) {
            "AppNETWORK.NEWS_SEARCH" -> {
                toSearchData(helper, params)
            }
        }
    }

    private fun toSearchData(helper: KLoader.Helper, params: Map<String, Any?>) {
        val page  = params.page() as Page
        val ls = params.longsAny()
        helper.get("app/column/indexes/higher/list", {
            put("condition", params.stringAny())
            put("type", params.stringAnyI())
            put("startTime", params.longAny())
            put("endTime", params.longAnyI())
            put("pageIndex", page.pageIndex)
            put("pageSize", page.pageSize)
            // Channel ids go out as one comma-joined string, so [3, 7] becomes "3,7"; a null or
            // empty list sends null.
            put("channelIds", if(ls != null && ls.isNotEmpty()) ls.joinToString(",") else null)
        }, object : Parser<ModuleListVO?>(){
            override fun parse(string: String, callback: (ModuleListVO?) -> Unit) {
                // Text that KJsonUtils.canUse rejects yields null without attempting a Gson parse.
                callback(if(!KJsonUtils.canUse(string)) null else Gson().fromJson(string, ModuleListVO::class.java))
            }

            override fun completion(flag: Boolean, msg: String?, data: ModuleListVO?) {
                // Null data fails the request whatever the flag is; otherwise the parsed object is
                // delivered as the bean.
                data ?: return helper.failed { }
                helper.completion {
                    bean(data)
                }
            }
        })
    }

}
