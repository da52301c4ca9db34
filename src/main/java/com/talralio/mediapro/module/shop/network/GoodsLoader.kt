/*
 * Serves four score-trading-record request keys by calling HTTP endpoints through the KLoader
 * helper and reporting the outcome through CLoader's completion or failed. Each handler builds a
 * CLoader.Parser. Its parse step yields null when KJsonUtils.canUse rejects the response body, and
 * otherwise decodes the body with a fresh Gson instance. For the list, details and status
 * requests, completion treats null data as failure. The comment upload instead forwards server
 * failures explicitly and completes even when the parsed data is null.
 */
package com.talralio.mediapro.module.shop.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO
import com.talralio.mediapro.module.shop.data.ShopRecordListVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.listAny
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import com.alribex.library.app.page
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.io.File

class GoodsLoader : CLoader() {
    override fun onRequest(
        helper: KLoader.Helper,
        key: String,
        params: Map<String, Any?>
    ) {
        // The when has no else branch, so for any other key this loader calls neither completion
        // nor failed.
        when (key) {
            "Personal.Score.Record.List" -> toGetShopRecord(helper, params)
            "Personal.Score.Record.Details" -> toGetShopRecordDetails(helper, params)
            "Personal.Score.Record.Status" -> toEditShopRecordStatus(helper, params)
            "Personal.Score.Record.Comment" -> toShopRecordComment(helper, params)
        }
    }

    /**
     * Requests one page of exchange records, sending the page's index and size as query values.
     */
    private fun toGetShopRecord(helper: KLoader.Helper, params: Map<String, Any?>) {
        // params.page() must give a CLoader.Page; any other type makes this cast throw.
        val page = params.page() as CLoader.Page
        helper.get(
            "app/trading/record/vo/search",
            {
                put("pageIndex", page.pageIndex)
                put("pageSize", page.pageSize)
            },
            object: CLoader.Parser<ShopRecordListVO>(){
                override fun parse(string: String, callback: (ShopRecordListVO?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, ShopRecordListVO::class.java)
                    )
                }

                // flag and msg are ignored; success depends only on whether parsing produced a
                // non-null record list.
                override fun completion(flag: Boolean, msg: String?, data: ShopRecordListVO?) {
                    if (data == null) {
                        this@GoodsLoader.failed(helper){}
                        return
                    }
                    this@GoodsLoader.completion(helper){ bean(data) }
                }
            }
        )
    }

    /**
     * Updates a record's status through a PUT request. Both values go into a String map, so the
     * record id read by params.long() is sent in its decimal text form.
     */
    private fun toEditShopRecordStatus(helper: KLoader.Helper, params: Map<String, Any?>) {
        val map: HashMap<String , String> = hashMapOf()
        map["tradingRecordId"] = params.long().toString()
        // The id and the status come from separate accessors on the same params map, so callers
        // must supply both under the keys those accessors read.
        map["status"] = params.string()
        helper.put(
            "app/trading/record",
            map,
            object: CLoader.Parser<GoodsExchangeRecordVO>(){
                override fun parse(string: String, callback: (GoodsExchangeRecordVO?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, GoodsExchangeRecordVO::class.java)
                    )
                }

                // As with the list request, a null parse result, such as an unusable body, is
                // reported as failure whatever the flag says.
                override fun completion(flag: Boolean, msg: String?, data: GoodsExchangeRecordVO?) {
                    if (data == null) {
                        this@GoodsLoader.failed(helper){}
                        return
                    }
                    this@GoodsLoader.completion(helper){ bean(data) }
                }
            }
        )
    }

    /**
     * Fetches a single exchange record, identified by the long read from params.
     */
    private fun toGetShopRecordDetails(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long()
        helper.get(
            "app/trading/record/vo",
            {
                put("tradingRecordId", id)
            },
            object: CLoader.Parser<GoodsExchangeRecordVO>(){
                override fun parse(string: String, callback: (GoodsExchangeRecordVO?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, GoodsExchangeRecordVO::class.java)
                    )
                }

                override fun completion(flag: Boolean, msg: String?, data: GoodsExchangeRecordVO?) {
                    if (data == null) {
                        this@GoodsLoader.failed(helper){}
                        return
                    }
                    this@GoodsLoader.completion(helper){ bean(data) }
                }
            }
        )
    }

    private fun toShopRecordComment(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long()
        val desc = params.string()
        // When params hold no file list, an empty mutable list is used, so the FileList part and
        // the "file" value always receive a list.
        val files = params.listAny<File>() as MutableList<File>? ?: mutableListOf()
        // The files are sent twice: as a multipart FileList named "file" and as the "file" entry
        // in the parameter block.
        helper.post(
            "app/goods/comment",
            KNetwork.FileList("file", files),
            {
                put("tradingRecordId", id)
                put("content", desc)
                put("file", files)
            },
            object: CLoader.Parser<String>(){
                override fun parse(string: String, callback: (String?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, String::class.java)
                    )
                }

                // Passes the raw result text to this loader's failed before returning whatever the
                // base parser's default handling returns.
                override fun failed(
                    code: Int,
                    describe: String?,
                    result: String?
                ): Boolean {
                    this@GoodsLoader.failed(helper, result)
                    return super.failed(code, describe, result)
                }

                // Unlike the other handlers, this completes even when data is null, so callers
                // must handle a null comment result.
                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    this@GoodsLoader.completion(helper) { bean(data) }
                }
            }
        )
    }
}
