/*
 * Routes six request keys to endpoints under "app/", each sent with helper.get or helper.post, an
 * optional parameter block and a Parser that decodes the JSON with Gson only when
 * KJsonUtils.canUse accepts it and passes null otherwise. Results go back through CLoader's
 * completion(helper), with the body wrapped by bean in most handlers, or through failed(helper,
 * ...). The goods list and count handlers call failed when the body is null. The news list, goods
 * details and buy handlers pass a possibly null body to bean. The information handler writes the
 * user during saveAsync and reports completion without a body.
 */
package com.talralio.mediapro.module.personal.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.CountResultVO
import com.talralio.mediapro.module.personal.bean.ScoreList
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.talralio.mediapro.module.shop.data.GoodsListVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.boolean__2
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longI
import com.alribex.library.anko.string
import com.alribex.library.app.pageAny
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class PersonalLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // An unmatched key reaches the empty else branch, so no request is made and neither
        // completion nor failed is called.
        when (key) {
            "User.Information" -> toRequestInformation(helper)
            "Personal.Count" -> toRequestCount(helper)
            "Personal.NewList" -> toGetNewsList(helper,params)
            "Personal.Score.Goods.List" -> toGetGoodsList(helper,params)
            "Personal.Score.Goods.Details" -> toGetGoodsDetails(helper,params)
            "Personal.Score.Goods.Buy" -> toGoodsBuy(helper,params)
            else -> {
            }
        }
    }

    private fun toGetNewsList(helper: KLoader.Helper, params: Map<String, Any?>) {
        helper.get("app/message/search", {
            // Paging is fixed, so every call asks for page 1 with 10 items.
            put("pageIndex",1)
            put("pageSize",10)
        },object :Parser<ScoreList>(){
            override fun parse(json: String, callback: (ScoreList?) -> Unit) {
                callback(if (KJsonUtils.canUse(json))Gson().fromJson(json,ScoreList::class.java) else null)
            }

            // Passes the description to failed(helper, describe), then returns whatever the base
            // Parser.failed returns for the same arguments.
            override fun failed(code: Int, describe: String?, json: String?): Boolean {
                failed(helper,describe)
                return super.failed(code, describe, json)
            }

            // The body may be null here when parsing failed, and it is still wrapped with bean.
            override fun completion(success: Boolean, describe: String?, body: ScoreList?) {
                completion(helper){
                    bean(body)
                }
            }

        })
    }

    private fun toGetGoodsList(helper: KLoader.Helper, params: Map<String, Any?>) {
        val name = params.string()
        val page = params.pageAny() as Page?
        helper.get("app/goods/search",{
            put("name",name)
            // A null page puts a null pageIndex into the request.
            put("pageIndex",page?.pageIndex)
            put("pageSize",10)
        },object :Parser<GoodsListVO>(){
            override fun parse(json: String, callback: (GoodsListVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(json))Gson().fromJson(json,GoodsListVO::class.java) else null)
            }

            override fun completion(success: Boolean, describe: String?, body: GoodsListVO?) {
                // With a body, completion wraps it with bean. A null body instead calls
                // failed(helper) with an empty block, so the caller gets a failure rather than an
                // empty result.
                body?.also {body->
                    completion(helper){
                        bean(body)
                    }
                }?:failed(helper){}
            }

        })
    }

    private fun toGetGoodsDetails(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The goodsId and type values read from params go unchanged into the query.
        val goodsId = params.long__2()
        val type = params.string()
        helper.get("app/goods/vo",{
            put("goodsId",goodsId)
            put("type",type)
        },object :Parser<GoodsDetailVO>(){
            override fun parse(json: String, callback: (GoodsDetailVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(json))Gson().fromJson(json,GoodsDetailVO::class.java) else null)
            }

            // There is no failed override or null check here, so a null body still reaches
            // completion and bean.
            override fun completion(success: Boolean, describe: String?, body: GoodsDetailVO?) {
                completion(helper){
                    bean(body)
                }
            }

        })
    }

    private fun toRequestCount(helper: KLoader.Helper) {
        helper.get("app/user/centre", object : Parser<CountResultVO>() {
            override fun parse(json: String, callback: (CountResultVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(json)) Gson().fromJson(json, CountResultVO::class.java) else null)
            }

            override fun completion(success: Boolean, describe: String?, body: CountResultVO?) {
                // The explicit null String cast selects the failed overload that takes a
                // description rather than the block form used in the goods list handler.
                body?.also { body ->
                    completion(helper) {
                        bean<CountResultVO>(body)
                    }
                }?:failed(helper, null as String?)
            }
        })
    }

    private fun toGoodsBuy(helper: KLoader.Helper, params: Map<String, Any?>) {
        val goodsId = params.long__2()
        val address = params.longI()
        val toMail = params.boolean__2()
        // This is the only handler that posts, and its response is decoded as CountResultVO, the
        // same type as the count request.
        helper.post("app/trading/record",{
            put("goodsId",goodsId)
            put("addressId",address)
            put("byMail",toMail)
        },object :Parser<CountResultVO>(){
            override fun parse(json: String, callback: (CountResultVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(json))Gson().fromJson(json,CountResultVO::class.java) else null)
            }

            // This reports failures the same way as the news list handler: through failed(helper,
            // describe), then the base result.
            override fun failed(code: Int, describe: String?, json: String?): Boolean {
                failed(helper,describe)
                return super.failed(code, describe, json)
            }

            override fun completion(success: Boolean, describe: String?, body: CountResultVO?) {
                completion(helper){
                    bean(body)
                }
            }

        })
    }

    private fun toRequestInformation(helper: KLoader.Helper) {
        helper.get("app/user/vo", object : Parser<UserVO>() {
            override fun parse(json: String, callback: (UserVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(json)) Gson().fromJson(json, UserVO::class.java) else null)
            }

            override fun saveAsync(result: Result<UserVO>, complete: () -> Unit) {
                // Unlike AboutLoader, this delegates to super.saveAsync after write(), so the base
                // class decides when complete runs.
                result.body?.write()
                super.saveAsync(result, complete)
            }

            override fun completion(success: Boolean, describe: String?, body: UserVO?) {
                // Only the completion signal goes back. The parsed user reaches the rest of the
                // code only through the write() call in saveAsync.
                completion(helper)
            }
        })
    }

}
