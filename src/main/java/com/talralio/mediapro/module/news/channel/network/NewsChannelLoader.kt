/*
 * Maps string request keys onto GET calls for channel carousels, sub-channel lists and paged
 * column indexes. It parses the JSON bodies with Gson and reports back through the helper's
 * completion, failed and progress calls. Most keys make one request, but "LOOK.DETAIL" chains
 * carousel, sub-channel and news-list requests in that order, skipping each one its NewsChannelVO
 * flag turns off. The chain sends progress after each step and completes only at the news step.
 * "LOOK.CHANNEL_LIST_SQL" mirrors channels into a LitePal table incrementally, using the latest
 * update time kept by ChannelUpdateData.
 */
package com.talralio.mediapro.module.news.channel.network

import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.news.channel.data.ChannelUpdateData
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.talralio.mediapro.module.news.channel.data.NewsChannelVO
import com.talralio.mediapro.module.news.channel.enum_.LookStepENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.booleanDef
import com.alribex.library.anko.int
import com.alribex.library.anko.intAny
import com.alribex.library.anko.list
import com.alribex.library.anko.long
import com.alribex.library.anko.longAny
import com.alribex.library.app.page
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.litepal.LitePal

/**
 * A request is routed by its key in onRequest. The carousel and sub-channel methods also take
 * optional success and failed lambdas, which the detail chain uses to reuse them as steps.
 */
class NewsChannelLoader: CLoader() {
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // A key with no branch starts no request and gives the helper no callback. "LOOK.HOME"
        // reaches a method whose body is empty, so it also gives no callback.
        when (key) {
            "LOOK.HOME" -> toRequestChannelHomeDetail(helper, params)
            // 获取栏目详情（轮播图、子栏目、新闻列表）。完成后返回 ModuleListVO
            "LOOK.DETAIL" -> toRequestChannelDetail(helper, params)
            // 初始化栏目详情。完成后返回 ModuleListVO
            "LOOK.CHANNEL_INIT" -> toInitializeChannelData(helper, params)
            // 获取二级子栏目列表, 栏目状态为 enable
            "LOOK.CHANNEL_LIST" -> toRequestChannelSubjectList(helper, params.longAny())
            // 获取二级子栏目列表，可见性为基础的增量更新栏目列表
            "LOOK.CHANNEL_LIST_SQL" -> toRequestChannelSubjectSqlList(helper, params.longAny())
            // 获取新闻列表。完成后返回 ModuleListVO
            "LOOK.NEWS" -> toRequestNewsListByChannelId(helper, params)
            // 获取栏目下的轮播图列表。完成后返回 ArrayList, [CarouselVO]
            "LOOK.CAROUSEL" -> toRequestCarouselByChannelId(helper, params.long())
        }
    }

    // 逐项解析 JSON 数组，跳过 "null" 和无法解析的元素
    private inline fun <reified T> parseArray(string: String): ArrayList<T> {
        // The list is built element by element, so a JSONException part way through still returns
        // the items parsed before it. A body that KJsonUtils rejects gives an empty list, never
        // null.
        val list = arrayListOf<T>()
        if (KJsonUtils.canUse(string)) {
            try {
                val array = JSONArray(string)
                for (i in 0 until array.length()) {
                    val item = array.getString(i)
                    // A JSON null element comes back from getString as the text "null", which is
                    // why it is compared as a string here.
                    if ("null" != item && item != null) {
                        // Each element is parsed alone, so a bad element is dropped without losing
                        // its neighbours. T must be reified because T::class.java is needed at
                        // runtime.
                        val vo = if (KJsonUtils.canUse(item)) Gson().fromJson(item, T::class.java) else null
                        if (vo != null) list.add(vo)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * 获取栏目下的轮播图列表
     * 路径：GET		app/channel/header
     *          queryMap.put("channelId", channelId)
     */
    private fun toRequestCarouselByChannelId(helper: KLoader.Helper
                                             , channelId: Long
                                             , success: ((List<CarouselVO>)->Unit)? = null
                                             , failed: ((String?)->Unit)? = null) = helper.get("app/channel/header", {
        put("channelId", channelId)
    }, object: CLoader.Parser<ArrayList<CarouselVO>>() {
        override fun failed(code: Int, describe: String?, result: String?): Boolean {
            // When the caller passed a failed lambda, it gets the describe text and this returns
            // true instead of using the default handling in super.
            return failed?.run {
                invoke(describe)
                true
            }?: super.failed(code, describe, result)
        }
        override fun parse(string: String, callback: (ArrayList<CarouselVO>?) -> Unit) {
            LogUtil.e("CarouselVO, 轮播图: $string")
            callback(parseArray<CarouselVO>(string))
        }
        override fun completion(flag: Boolean, msg: String?, data: ArrayList<CarouselVO>?) {
            data?.forEach {
                LogUtil.e("CarouselVO, ${it.title} ${it.type}, ${it.rootId}, ${it.rootType}")
            }
            // invoke returns Unit, which is never null, so the elvis branch runs only when no
            // success lambda was given. With a success lambda the helper is not completed here and
            // the caller must finish it. A null result is handed on as an empty list.
            success?.invoke(data?: arrayListOf())?: let {
                completion(helper) { list(data) }
            }
        }
    })

    /**
     * 分页获取栏目的轮播图、信息流数据
     * 路径：GET		app/column/indexes/vo/search
     *          参数：channelId、pageIndex、pageSize、needHeader
     */
    private fun toRequestNewsListByChannelId(helper: KLoader.Helper, params: Map<String, Any?>) = with(params){
        val channelId = long()
        // pageIndex falls back to 1 when the params do not hold one, and needHeader falls back to
        // false.
        val pageIndex = intAny()?: 1
        val pageSize = int()
        val needHeader = booleanDef(false)

        helper.get("app/column/indexes/vo/search", {
            put("channelId", channelId)
            put("pageIndex", pageIndex)
            put("pageSize", pageSize)
            put("needHeader", needHeader)
        }, object: CLoader.Parser<ModuleListVO>() {
            override fun parse(string: String, callback: (ModuleListVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, ModuleListVO::class.java) else null)
            }
            override fun completion(flag: Boolean, msg: String?, data: ModuleListVO?) {
                // A null parse result, from a body KJsonUtils rejects, is reported as failed with
                // the message from the parser.
                data?.apply {
                    completion(helper){ bean(data) }
                }?: failed(helper, msg)
            }
        })
    }

    /**
     * 初始化栏目数据，用于更新轮播图和列表；第一页时请求轮播图
     * 路径：GET		app/column/indexes/vo/search
     *          参数：channelId、pageIndex、pageSize、needHeader
     */
    private fun toInitializeChannelData(helper: KLoader.Helper, params: Map<String, Any?>) = with(params){
        val channelId = long()
        // Unlike the "LOOK.NEWS" request, the paging comes from a page object in the params and
        // needHeader is not passed in.
        val pageInfo = page<CLoader.Page>()
        val time = Date().time
        LogUtil.e("NewsChannelLoader toInitializeChannelData 获取栏目[ $channelId ]详细数据（轮播图、新闻列表）。")
        // The header carousel is requested only with the first page. For example, pageIndex 1
        // sends needHeader=true and pageIndex 2 sends false.
        val needHeader = (pageInfo.pageIndex == 1)

        helper.get("app/column/indexes/vo/search", {
            put("channelId", channelId)
            put("pageIndex", pageInfo.pageIndex)
            put("pageSize", pageInfo.pageSize)
            put("needHeader", needHeader)
        }, object: CLoader.Parser<ModuleListVO>() {
            override fun parse(string: String, callback: (ModuleListVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, ModuleListVO::class.java) else null)
            }
            // The elapsed time is measured from when the request was built until parsing has
            // finished.
            override fun completion(flag: Boolean, msg: String?, data: ModuleListVO?) {
                data?.apply {
                    LogUtil.e("NewsChannelLoader toInitializeChannelData 获取栏目[ $channelId ]详细数据（轮播图、新闻列表）完成。耗时: ${Date().time - time}。")
                    completion(helper) { bean(data) }
                }?: failed(helper, msg)
            }
        })
    }

    /**
     * 获取二级子栏目列表，栏目状态为 enable
     * 路径：GET		app/channel		不分页
     *          queryMap.put("parentId", parentId)
     *          queryMap.put("status", "enable")
     */
    private fun toRequestChannelSubjectList(helper: KLoader.Helper
                                            , parentId: Long?
                                            , success: ((List<NewsChannelVO>) -> Unit)? = null
                                            , failed: ((String?) -> Unit)? = null) {
        LogUtil.e("NewsChannelLoader toRequestChannelSubjectList parentId: $parentId")
        helper.get("app/channel", {
            put("parentId", parentId)
            put("status", "enable")
        }, object: CLoader.Parser<ArrayList<NewsChannelVO>>() {
            // This is the same failure rule as in the carousel request. With a failed lambda the
            // error text goes to it, and without one the default handling runs.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                return failed?.run {
                    invoke(describe)
                    true
                }?: super.failed(code, describe, result)
            }
            override fun parse(string: String, callback: (ArrayList<NewsChannelVO>?) -> Unit) {
                LogUtil.e("NewsChannelLoader toRequestChannelSubjectList channels is: $string")
                callback(parseArray<NewsChannelVO>(string))
            }
            override fun completion(flag: Boolean, msg: String?, data: ArrayList<NewsChannelVO>?) {
                // Same rule as the carousel request: a success callback replaces completing the
                // helper. This error callback receives describe, like the carousel one.
                success?.invoke(data?: arrayListOf())?: let {
                    data?.forEach { LogUtil.e("NewsChannelLoader toRequestChannelSubjectList ${it.name}") }
                    completion(helper) { list(data) }
                }
            }
        })
    }

    /**
     * 获取二级子栏目列表，可见性为基础的增量更新栏目列表
     * 路径：GET		app/channel		不分页
     *          queryMap.put("parentId", parentId)
     *          queryMap.put("status", 无本地更新时间时为 "enable")
     *          queryMap.put("updateTime", 本地最新更新时间)
     */
    private fun toRequestChannelSubjectSqlList(helper: KLoader.Helper, parentId: Long?) {
        // local is the latest update time stored by an earlier sync, and null means no sync has
        // been stored yet.
        val local = ChannelUpdateData.getLocal()
        LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 本地数据最新时间 $local")
        // Only the first sync asks for enabled channels alone. Later syncs send updateTime with no
        // status, so the reply can include changed channels that are no longer enabled.
        val status = if (local == null) "enable" else null
        val requestTime = Date().time

        helper.get("app/channel", {
            put("parentId", parentId)
            put("status", status)
            put("updateTime", local)
        }, object: CLoader.Parser<ArrayList<NewsChannelSQL>>() {
            override fun parse(string: String, callback: (ArrayList<NewsChannelSQL>?) -> Unit) {
                callback(parseArray<NewsChannelSQL>(string))
            }
            // saveAsync writes the table before completion runs. complete() is called on both exit
            // paths: the early return for an empty reply and the end of the method.
            override fun saveAsync(result: CLoader.Result<ArrayList<NewsChannelSQL>>, complete: () -> Unit) {
                val time = Date().time
                val respossBody = result.body?: arrayListOf()
                LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList saveAsync 请求数据消耗时间: ${time - requestTime}, list: $respossBody")
                // locals is read before the wipe below and is not re-read. On a first sync over
                // existing rows the else branch therefore runs against an already emptied table,
                // and it saves only the enabled channels.
                val locals = LitePal.order("updateTime desc").find(NewsChannelSQL::class.java)
                locals.forEach { LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 本地数据 ${it.name}, navStyle: ${it.navStyle} useCarousel: ${it.useCarousel}, useSubjects: ${it.useSubjects}, useColumn: ${it.useColumn}") }

                // 没有本地更新时间时作为初始化，清空本地数据
                if (local == null) {
                    if (locals.isNotEmpty()) LitePal.deleteAll(NewsChannelSQL::class.java)
                }

                // 服务端无新数据则不操作
                if (respossBody.isEmpty()) {
                    complete()
                    LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList saveAsync 无新数据，不需要操作: ${Date().time - time}")
                    return
                }
                respossBody.forEach { LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 服务端返回[ ${it.name}, ${it.channelId}]") }

                // 本地无数据则直接保存
                if (locals.isEmpty()) {
                    LitePal.saveAll(respossBody)
                    LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList saveAsync 本地无数据，直接保存。消耗时间: ${Date().time - time}")
                }
                // 更新数据：移除返回的栏目，再保存其中可用的栏目
                else {
                    LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 移除前有[ ${LitePal.count(NewsChannelSQL::class.java)} ]个栏目，待移除[ ${respossBody.size} ]个。")
                    // Every returned channel is deleted by id before reinsertion. For example,
                    // returned ids 3 and 7 give the condition "channelId in (3,7)". Channels that
                    // came back not enabled stay deleted.
                    LitePal.deleteAll(NewsChannelSQL::class.java, "channelId in (${respossBody.map { it.channelId }.joinToString(",")})")
                    LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 移除后有[ ${LitePal.count(NewsChannelSQL::class.java)} ]个栏目")

                    // Only channels whose status equals "enable" are saved back, so this table
                    // holds enabled channels only after an update.
                    val enables = respossBody.filter { it.status == "enable" }
                    if (enables.isNotEmpty()) {
                        LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 保存可用数据前有[ ${LitePal.count(NewsChannelSQL::class.java)} ]个栏目，待保存[ ${enables.size} ]个。")
                        LitePal.saveAll(enables)
                        LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 保存可用数据后有[ ${LitePal.count(NewsChannelSQL::class.java)} ]个栏目。")
                    }
                }
                // Sorting ascending puts the newest time last, and that value becomes the next
                // updateTime. The reply is non-empty at this point, so last() has an element.
                val updateTimes = respossBody.map { it.updateTime }.sorted()
                ChannelUpdateData(updateTimes.last()).write()
                LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList 保存最后的更新时间 [ ${updateTimes.last()} ]")
                LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList saveAsync 数据本地化完成，耗时: ${Date().time - time}")
                complete()
            }
            // completion reports the whole parsed reply, including disabled channels that were
            // deleted rather than saved.
            override fun completion(flag: Boolean, msg: String?, data: ArrayList<NewsChannelSQL>?) {
                LogUtil.e("NewsChannelLoader toRequestChannelSubjectSqlList completion 获取并处理数据共消耗时间: ${Date().time - requestTime} size: ${data?.size}")
                completion(helper) { list(data) }
            }
        })
    }

    /**
     * 获取栏目详情（轮播图、子栏目、新闻列表），依次读取并通过 progress 分批返回
     *
     * 轮播图路径：GET		app/channel/header
     *          queryMap.put("channelId", id)
     * 子栏目路径：GET		app/channel
     * 信息流路径：GET		app/column/indexes/vo/search
     *          queryMap.put("channelId", id)
     *          queryMap.put("pageIndex", 1)
     *          queryMap.put("pageSize", 10)
     */
    private fun toRequestChannelDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The params are read as a NewsChannelVO, whose id and useCarousel, useSubjects and
        // useColumn flags drive the three steps.
        toRequestChannelDetailForCarouselList(this, helper, params.bean())
    }

    /**
     * The success lambda stops the carousel request from completing the helper. Its list is
     * instead sent as progress tagged CAROUSEL before moving to the sub-channel step. On failure
     * the message is logged and the helper fails, which ends the chain.
     */
    private fun toRequestChannelDetailForCarouselList(loader: NewsChannelLoader, helper: KLoader.Helper, vo: NewsChannelVO) {
        if (vo.useCarousel) {
            loader.toRequestCarouselByChannelId(helper, vo.id, { data ->
                loader.progress(helper) {
                    bean(LookStepENUM.CAROUSEL)
                    list(data)
                }
                toRequestChannelDetailForSubjectList(loader, helper, vo)
            }, { msg -> LogUtil.e("NewsChannelLoader toRequestChannelDetail 读取轮播图失败").apply { loader.failed(helper, msg) } })
        } else toRequestChannelDetailForSubjectList(loader, helper, vo)
    }

    /**
     * This step works like the carousel step. Enabled sub-channels are sent as progress tagged
     * SUBJECTS and the chain goes on to the news list. A failure passes its message to the helper
     * and stops the chain.
     */
    private fun toRequestChannelDetailForSubjectList(loader: NewsChannelLoader, helper: KLoader.Helper, vo: NewsChannelVO) {
        if (vo.useSubjects) {
            loader.toRequestChannelSubjectList(helper, vo.id, { channels ->
                loader.progress(helper) {
                    bean(LookStepENUM.SUBJECTS)
                    list(channels)
                }
                toRequestChannelDetailForNewsList(loader, helper, vo)
            }, { msg -> loader.failed(helper, msg) })
        } else toRequestChannelDetailForNewsList(loader, helper, vo)
    }

    /**
     * This last step always completes the helper, so the detail request finishes exactly once, on
     * either branch.
     */
    private fun toRequestChannelDetailForNewsList(loader: NewsChannelLoader, helper: KLoader.Helper, vo: NewsChannelVO) {
        if (vo.useColumn) {
            // The first page of 10 items is requested with no needHeader parameter.
            helper.get("app/column/indexes/vo/search", {
                put("channelId", vo.id)
                put("pageIndex", 1)
                put("pageSize", 10)
            }, object: CLoader.Parser<ModuleListVO>() {
                override fun parse(string: String, callback: (ModuleListVO?) -> Unit) {
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, ModuleListVO::class.java) else null)
                }
                override fun completion(flag: Boolean, msg: String?, data: ModuleListVO?) {
                    // Unlike the "LOOK.NEWS" request, a null parse result is still passed to
                    // completion here rather than reported as failed.
                    loader.completion(helper) { bean(data) }
                }
            })
        } else loader.completion(helper) { bean(ModuleListVO(Page(pageSize = 10), arrayListOf(), arrayListOf())) }
    }

    /**
     * 首页栏目数据
     */
    private fun toRequestChannelHomeDetail(helper: KLoader.Helper, params: Map<String, Any?>) {

    }
}
