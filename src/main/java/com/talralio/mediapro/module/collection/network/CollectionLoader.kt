/*
 * Handles collection requests: onRequest picks a handler by request key, and each handler reads
 * its arguments from params and issues one GET, DELETE or POST through the KLoader helper with a
 * CLoader.Parser. The parser turns the response body into a value. The list and add calls
 * Gson-decode JSON, and the two cancel calls pass the raw text through. Its completion then
 * reports back through completion(helper), attaching the decoded object with bean where there is
 * one. No state is kept between requests, and a new Gson is built per response.
 */
package com.talralio.mediapro.module.collection.network

import android.util.Log
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.collection.data.CollectionListVO
import com.talralio.mediapro.module.collection.data.CollectionVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.stringAnyI
import com.alribex.library.anko.stringAnyII
import com.alribex.library.app.page
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class CollectionLoader : CLoader() {
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Each key maps to exactly one handler; a key not listed matches no branch, since there is
        // no else, so nothing here issues a request or calls completion for it.
        when (key) {
            "Collect.AddCollect" -> toAddCollect(helper, params)
            "Collect.Cancel.ByCollectId" -> toCancelCollect(helper, params)
            "Collect.Cancel.ByRootId" -> toCancelCollectByRootId(helper, params)
            "Collect.List" -> toRequestCollectionList(helper, params)
        }
    }

    /**
     * 请求收藏列表
     */
    private fun toRequestCollectionList(
        helper: KLoader.Helper,
        params: Map<String, Any?>
    ) {
        // The search filters come from params through the library accessors and are sent unchanged
        // as query fields, together with the page's index and size.
        val title = params.stringAny()
        val type = params.stringAnyI()
        val subType = params.stringAnyII()
        val page = params.page<CLoader.Page>()
        helper.get(
            "app/collect/vo/search",
            {
                put("rootType", type)
                put("title", title)
                put("lookupType", subType)
                put("pageIndex", page.pageIndex)
                put("pageSize", page.pageSize)
            },
            object : CLoader.Parser<CollectionListVO>() {
                override fun parse(string: String, callback: (CollectionListVO?) -> Unit) {
                    // When KJsonUtils.canUse rejects the body, Gson is not run and the callback
                    // receives null.
                    val data = if (!KJsonUtils.canUse(string)) null else
                        Gson().fromJson(string, CollectionListVO::class.java)
                    callback.invoke(data)
                }

                override fun completion(flag: Boolean, msg: String?, data: CollectionListVO?) {
                    // flag and msg are not consulted; the parsed list, possibly null, is wrapped
                    // with bean and handed back.
                    completion(helper) {
                        bean(data)
                    }
                }
            })
    }

    /**
     * 取消收藏（收藏 id）
     */
    private fun toCancelCollect(
        helper: KLoader.Helper,
        params: Map<String, Any?>
    ) {
        val collectionId = params.long__2()
        // The collect id travels in the URL query string, so the parameter block is empty.
        helper.delete(
            "app/collect?collectId=$collectionId",
            {  },
            object : CLoader.Parser<String>() {
                override fun parse(string: String, callback: (String?) -> Unit) {
                    // The raw body is passed through unparsed; completion below ignores it and
                    // only signals that the request finished.
                    callback.invoke(string)
                }

                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    completion(helper)
                }
            })
    }

    /**
     * 取消收藏（内容 id）
     */
    private fun toCancelCollectByRootId(
        helper: KLoader.Helper,
        params: Map<String, Any?>
    ) {
        val rootId = params.long__2()
        val type = params.string()
        // rootId and rootType are both placed in the URL query, leaving the parameter block empty.
        helper.delete(
            "app/entity/collect?rootId=$rootId&&rootType=$type",
            {  },
            object : CLoader.Parser<String>() {
                override fun parse(string: String, callback: (String?) -> Unit) {
                    callback.invoke(string)
                }

                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    Log.e("ICollectionAble", "取消收藏成功")
                    completion(helper)
                }
            })
    }

    /**
     * 添加收藏
     */
    private fun toAddCollect(
        helper: KLoader.Helper,
        params: Map<String, Any?>
    ) {
        val id = params.long__2()
        val type = params.string()
        helper.post(
            "app/collect",
            {
                put("rootId", id)
                put("rootType", type)
            },
            object : CLoader.Parser<CollectionVO>() {
                override fun parse(string: String, callback: (CollectionVO?) -> Unit) {
                    val data = if (!KJsonUtils.canUse(string)) null else
                        Gson().fromJson(string, CollectionVO::class.java)
                    callback.invoke(data)
                }

                // Only adds a log line; the return value is whatever the CLoader.Parser default
                // returns for the same arguments.
                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    Log.e("ICollectionAble", "收藏失败 $describe")
                    return super.failed(code, describe, result)
                }

                override fun completion(flag: Boolean, msg: String?, data: CollectionVO?) {
                    Log.e("ICollectionAble", "收藏成功 $data")
                    // Marks the returned item as collected before handing it on; when data is null
                    // the safe call skips this and bean receives null.
                    data?.iCollectionAbleEd = true
                    completion(helper) {
                        bean(data)
                    }
                }
            })
    }

}
