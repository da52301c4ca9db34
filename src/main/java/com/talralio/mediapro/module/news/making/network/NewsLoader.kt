/*
 * Serves the news-making screens as one network loader. Each request key is routed to a method
 * that builds a query or body for a server endpoint and attaches its own parser. Most parsers turn
 * the response text into a Gson model, or into null when KJsonUtils rejects the text, and pass it
 * to completion, which reports back to the caller through the helper. The list requests for
 * channels, sources and classifications also write each parsed item to the local LitePal database
 * before they finish. The channel request reads that same table first to find the last update
 * time, and the home request runs two of these keys one after the other.
 */
package com.talralio.mediapro.module.news.making.network

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.step
import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.news.channel.data.NewsDetailDataV3
import com.talralio.mediapro.module.news.channel.data.NewsDetailVO
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.news.making.data.NewsApprovalCallbackData
import com.talralio.mediapro.module.news.making.data.NewsClassifyVO
import com.talralio.mediapro.module.news.making.data.NewsMakingBasicData
import com.talralio.mediapro.module.news.making.data.NewsMakingChannelSQL
import com.talralio.mediapro.module.news.making.data.NewsMakingClassifySQL
import com.talralio.mediapro.module.news.making.data.NewsMakingData
import com.talralio.mediapro.module.news.making.data.NewsMakingSourceSQL
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.news.making.local.NewsMakingFilterLocalVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.personal.bean.TimeFilterENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.bean
import com.alribex.library.anko.code
import com.alribex.library.anko.int__2
import com.alribex.library.anko.list
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAny
import com.alribex.library.anko.message
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAnyII
import com.alribex.library.io.KStringMap
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.litepal.LitePal

/**
 * Has no fields of its own: every request builds fresh parameters and its own anonymous parser, so
 * requests share data only through the local database tables.
 */
class NewsLoader : CLoader() {

    /**
     * Matches the exact, case-sensitive key, and callers must use the same mixed "News." and
     * "NEWS." prefixes shown here. A key that is not listed starts no request, and this method
     * reports neither completion nor failure for it.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "News.Making.Channel.LIST" -> toRequestNewsChannelList(helper)
            "News.Making.Classify.LIST" -> toRequestNewsClassifyList(helper, params)
            "News.Making.Source.LIST" -> toRequestNewsSourceList(helper)
            "News.Making.HOME" -> toRequestNewsMakingHomeData(helper)
            "News.Making.LIST" -> toRequestNewsMakingList(helper, params)
            "NEWS.MAKING.ADD" -> toAddNews(helper, params)
            "NEWS.MAKING.EDIT" -> toEditNews(helper, params)
            "NEWS.MAKING.EDIT_STATUS" -> toEditStatusNews(helper, params)
            "NEWS.MAKING.DELETE" -> toDeleteNews(helper, params)
            "News.Detail" -> toRequestNewsContentDetail(helper, params)
            "NEWS.DETAIL_V3" -> toRequestNewsDetailData3(helper, params)
            "NEWS.MAKING.APPROVAL_SUBMIT" -> toSubmitApproval(helper, params)
        }
    }

    /**
     * 请求稿件评论数据
     */
    private fun toRequestNewsContentDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Takes the news id from the params' long entry and always asks for the whole comment
        // range, capped at 3 comments, so the caller supplies nothing else.
        helper.get("app/news/vo", {
            put("newsId", params.long__2())
            put("type", CommentLimitENUM.WHOLE.text)
            put("commentSize", 3)
        }, object : CLoader.Parser<NewsDetailVO>() {

            override fun parse(string: String, callback: (NewsDetailVO?) -> Unit) {
                // Yields null instead of throwing when KJsonUtils rejects the text, so completion
                // picks success or failure through the null check below.
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsDetailVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: NewsDetailVO?) {
                // A null model is reported as a failure with the server message, so callers of
                // this key get a bean only when parsing succeeded.
                if (data == null) {
                    this@NewsLoader.failed(helper, msg)
                    return
                }
                this@NewsLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 加载稿件内容详情
     */
    private fun toRequestNewsDetailData3(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Both the id and the comment count come from the caller. Unlike the older detail request,
        // the count is not fixed here.
        val newsId = params.long__2()
        val commentSize = params.int__2()

        helper.get("app/v3/news/vo", {
            put("newsId", newsId)
            put("commentSize", commentSize)
            // Asks for comments in descending order.
            put("order", "desc")
        }, object : CLoader.Parser<NewsDetailDataV3>() {
            override fun parse(string: String, callback: (NewsDetailDataV3?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsDetailDataV3::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: NewsDetailDataV3?) {
                // Reports completion with whatever parse produced, so the bean can be null when
                // the text was unusable. This parser has no failure branch for a null model.
                this@NewsLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 请求稿件中心的首页数据
     */
    private fun toRequestNewsMakingHomeData(helper: KLoader.Helper) {
        // Runs the channel list first and starts the filtered making list only inside the first
        // request's completion. If either request fails, the caller still gets completion with no
        // data, not a failure. On success only the making-list result is passed on; the channel
        // result is not.
        loader("News.Making.Channel.LIST")
            .failed { _, _ ->
                completion(helper)
            }
            .completion {
                loader("News.Making.LIST")
                    .failed { _, _ ->
                        completion(helper)
                    }
                    .completion { result ->
                        helper.completion(result)
                    }
                    .request()
            }
            .request()
    }

    /**
     * 根据过滤条件获取稿件列表数据
     */
    private fun toRequestNewsMakingList(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The title keyword comes from the params, and every other filter comes from the locally
        // stored filter VO.
        val title = params.stringAnyII()
        val vo = NewsMakingFilterLocalVO.read()
        // When there is no stored filter, or its status is all, an empty string is sent. Any other
        // status is sent as its enum name.
        val status = if (vo == null || vo.status == ContentStatusENUM.all) "" else vo.status.name
        val page = params.beanAny<CLoader.Page>()

        helper.get("app/news/search", {
            put("status", status)
            // The time filter is left out entirely, not sent empty, when there is no stored filter
            // or it is set to all.
            if (vo != null && vo.time != TimeFilterENUM.all) {
                put("lookupType", vo.time.name)
            }
            put("title", title)
            vo?.channelId?.let { value ->
                put("channelId", value)
            }
            // The user id comes from the locally stored login and is null when none is stored. The
            // page index is null when no Page bean was passed.
            put("userId", UserVO.getLocalVO()?.id)
            put("pageIndex", page?.pageIndex)
            // The page size is fixed at 10, so the caller's Page only picks which page to load.
            put("pageSize", 10)
        }, object : CLoader.Parser<NewsMakingData>() {

            override fun parse(string: String, callback: (NewsMakingData?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsMakingData::class.java) else null)
            }

            // Passes the raw response text to this loader's failure report, then lets the base
            // parser handle the failure and return its own result.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@NewsLoader.failed(helper, result)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: NewsMakingData?) {
                this@NewsLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 获取稿件频道列表
     */
    private fun toRequestNewsChannelList(helper: KLoader.Helper) {
        // Finds the single most recently updated channel row in the local table. The query runs
        // asynchronously, and the network request starts only inside its callback.
        LitePal.order("updateTime desc")
            .findFirstAsync(NewsMakingChannelSQL::class.java).listen {
                val channelSQL = it as NewsMakingChannelSQL?
                // 以本地最近更新的频道时间作为请求参数
                val lastUpdateTime: Long? = channelSQL?.updateTime

                helper.get("app/news/channel/list", {
                    // With an empty table, channelSQL is null and so is the time that gets sent.
                    // Otherwise only the newest stored update time is sent.
                    put("time", lastUpdateTime)
                }, object : CLoader.Parser<ArrayList<NewsMakingChannelSQL>>() {

                    override fun parse(string: String, callback: (ArrayList<NewsMakingChannelSQL>?) -> Unit) {
                        LogUtil.e("NewsLoader::toRequestNewsChannelList => $string")

                        // Builds the list one element at a time. A "null" entry or text that
                        // KJsonUtils rejects is skipped, and a JSONException ends the loop but
                        // keeps the items already added.
                        val childList = ArrayList<NewsMakingChannelSQL>()
                        if (KJsonUtils.canUse(string)) {
                            try {
                                val array = JSONArray(string)
                                for (ii in 0 until array.length()) {
                                    val text = array.getString(ii)
                                    if ("null" == text || text == null) {
                                        continue
                                    }
                                    val child = if (KJsonUtils.canUse(text)) {
                                        Gson().fromJson(text, NewsMakingChannelSQL::class.java)
                                    } else null
                                    if (child != null) {
                                        childList.add(child)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // The callback always receives a list, which is empty when the whole text
                        // was unusable and is never null.
                        callback(childList)
                    }

                    override fun failed(code: Int, describe: String?, result: String?): Boolean {
                        this@NewsLoader.failed(helper, result)
                        return super.failed(code, describe, result)
                    }

                    // Saves items one at a time: each item's toSaveSQL receives next, and the
                    // following item starts only after it calls next. After the last item,
                    // complete lets the loader continue. A null body is treated as an empty list.
                    override fun saveAsync(result: CLoader.Result<ArrayList<NewsMakingChannelSQL>>, complete: () -> Unit) {
                        (result.body ?: arrayListOf()).step({ _, item, next ->
                            item.toSaveSQL(next)
                        }, {
                            complete()
                        })
                    }

                    override fun completion(flag: Boolean, msg: String?, data: ArrayList<NewsMakingChannelSQL>?) {
                        LogUtil.e("NewsLoader::toRequestNewsChannelList => $data")

                        // Puts the parsed list into the result as a bean, while the source and
                        // classify requests use the list entry instead.
                        this@NewsLoader.completion(helper) {
                            bean(data)
                        }
                    }
                })
            }
    }

    /**
     * 获取稿件素材来源列表
     */
    private fun toRequestNewsSourceList(helper: KLoader.Helper) {
        // Sends no query parameters.
        helper.get("app/news/source/list", {
        }, object : CLoader.Parser<ArrayList<NewsMakingSourceSQL>>() {
            override fun parse(string: String, callback: (ArrayList<NewsMakingSourceSQL>?) -> Unit) {
                LogUtil.e("NewsLoader::toRequestNewsSourceList => $string")

                // Parsed the same way as the channel list: "null" or unusable entries are skipped,
                // and a JSONException keeps whatever was read before it.
                val childList = ArrayList<NewsMakingSourceSQL>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        for (ii in 0 until array.length()) {
                            val text = array.getString(ii)
                            if ("null" == text || text == null) {
                                continue
                            }
                            val child = if (KJsonUtils.canUse(text)) {
                                Gson().fromJson(text, NewsMakingSourceSQL::class.java)
                            } else null
                            if (child != null) {
                                childList.add(child)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                callback(childList)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@NewsLoader.failed(helper, result)
                return super.failed(code, describe, result)
            }

            // Saves sources in order, one after another, without clearing the local table first,
            // unlike the classify request.
            override fun saveAsync(result: CLoader.Result<ArrayList<NewsMakingSourceSQL>>, complete: () -> Unit) {
                (result.body ?: arrayListOf()).step({ _, item, next ->
                    item.toSaveSQL(next)
                }, {
                    complete()
                })
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<NewsMakingSourceSQL>?) {
                LogUtil.e("NewsLoader::toRequestNewsSourceList => $data")

                this@NewsLoader.completion(helper) {
                    // The list goes under the result's list entry, with an empty list in place of
                    // null, so readers need no null check.
                    val map = this as HashMap<String, Any?>
                    map.list(data ?: ArrayList())
                }
            }
        })
    }

    /**
     * Posts the fields of a NewsMakingBasicData bean taken from the params and reports the
     * NewsMakingVO that comes back.
     */
    private fun toAddNews(helper: KLoader.Helper, params: Map<String, Any?>) {
        val data = params.bean<NewsMakingBasicData>()

        helper.post("app/news", {
            put("columnId", data.columnId)
            put("title", data.title)
            put("source", data.source)
            put("channel", data.channel)
            // The bean's subtitle property is sent under the key subTitle.
            put("subTitle", data.subtitle)
            put("keywords", data.keywords)
            put("summary", data.summary)
        }, object : CLoader.Parser<NewsMakingVO>() {

            override fun parse(string: String, callback: (NewsMakingVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsMakingVO::class.java) else null)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@NewsLoader.failed(helper, result)
                return super.failed(code, describe, result)
            }

            // Reports completion with vo as parsed, which may be null, because server failures
            // arrive through failed above.
            override fun completion(flag: Boolean, msg: String?, vo: NewsMakingVO?) {
                this@NewsLoader.completion(helper) {
                    bean(vo)
                }
            }
        })
    }

    private fun toRequestNewsClassifyList(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The parent id is the params' long entry and may be null. The type is sent as the news
        // module value.
        val id = params.longAny()

        helper.get("app/column/vo/list", {
            put("parentId", id)
            put("type", ModuleTypeENUM.news.value)
        }, object : CLoader.Parser<ArrayList<NewsClassifyVO>>() {
            override fun parse(string: String, callback: (ArrayList<NewsClassifyVO>?) -> Unit) {
                LogUtil.e("NewsLoader::toRequestNewsClassifyList => $string")

                val childList = ArrayList<NewsClassifyVO>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        for (ii in 0 until array.length()) {
                            val text = array.getString(ii)
                            if ("null" == text || text == null) {
                                continue
                            }
                            val child = if (KJsonUtils.canUse(text)) {
                                Gson().fromJson(text, NewsClassifyVO::class.java)
                            } else null
                            if (child != null) {
                                childList.add(child)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                callback(childList)
            }

            override fun saveAsync(result: CLoader.Result<ArrayList<NewsClassifyVO>>, complete: () -> Unit) {
                // Deletes every stored classification row before saving, so the local table holds
                // only the latest response. The delete also runs when the body is null or empty,
                // which leaves the table empty.
                LitePal.deleteAllAsync(NewsMakingClassifySQL::class.java).listen {
                    (result.body ?: arrayListOf()).step({ _, item, next ->
                        item.toSaveSQL(next)
                    }, {
                        complete()
                    })
                }
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<NewsClassifyVO>?) {
                LogUtil.e("NewsLoader::toRequestNewsClassifyList => $data")

                this@NewsLoader.completion(helper) {
                    val map = this as HashMap<String, Any?>
                    // Stores the list under the list entry and substitutes an empty list for null,
                    // the same as the source request.
                    map.list(data ?: ArrayList())
                }
            }
        })
    }

    /**
     * 删除稿件
     */
    private fun toDeleteNews(helper: KLoader.Helper, params: Map<String, Any?>) {
        val newsId = params.long__2()

        // The id goes both in the query string and in the parameter block. For example, id 42
        // gives app/news?newsId=42 plus a newsId=42 parameter.
        helper.delete("app/news?newsId=$newsId", {
            put("newsId", newsId)
        }, object : CLoader.Parser<NewsMakingVO>() {
            override fun parse(string: String, callback: (NewsMakingVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsMakingVO::class.java) else null)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@NewsLoader.failed(helper, result)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: NewsMakingVO?) {
                this@NewsLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 编辑稿件
     */
    private fun toEditNews(helper: KLoader.Helper, params: Map<String, Any?>) {
        val newsId = params.long__2()
        val data = params.bean<NewsMakingBasicData>()

        // Collects the same fields that the add request posts, plus newsId, into a KStringMap for
        // a PUT to the same path.
        val _params = KStringMap()
        _params.add("title", data.title)
        // Here too, subtitle is sent under subTitle.
        _params.add("subTitle", data.subtitle)
        _params.add("keywords", data.keywords)
        _params.add("summary", data.summary)
        _params.add("columnId", data.columnId)
        _params.add("source", data.source)
        _params.add("channel", data.channel)
        _params.add("newsId", newsId)

        helper.put("app/news", _params, object : CLoader.Parser<NewsMakingVO>() {
            override fun parse(string: String, callback: (NewsMakingVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsMakingVO::class.java) else null)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@NewsLoader.failed(helper, result)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, vo: NewsMakingVO?) {
                this@NewsLoader.completion(helper) {
                    bean(vo)
                }
            }
        })
    }

    private fun toEditStatusNews(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Values are stored as strings: the id is converted with toString, so 7 becomes "7", and
        // the status is the params' string entry, passed through unchanged.
        val _params = HashMap<String, String>()
        _params["newsId"] = params.long__2().toString()
        _params["status"] = params.string()

        helper.put("app/news/status", _params, object : CLoader.Parser<NewsMakingVO>() {
            override fun parse(string: String, callback: (NewsMakingVO?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsMakingVO::class.java) else null)
            }

            // This parser does not override failed. A null model at completion is reported as a
            // failure with an empty block, so no code or message is added.
            override fun completion(flag: Boolean, msg: String?, data: NewsMakingVO?) {
                if (data == null) {
                    this@NewsLoader.failed(helper) {
                    }
                } else {
                    this@NewsLoader.completion(helper) {
                        bean(data)
                    }
                }
            }
        })
    }

    /**
     * 执行稿件审核
     */
    private fun toSubmitApproval(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Every review field comes from the IApprovalData bean. The comment choice is sent as its
        // enum value, and the scores and grade are sent as stored.
        val data = params.bean<IApprovalData>()

        helper.post("app/news/review", {
            put("newsId", data.iApprovalDataID)
            put("isComment", data.iApprovalCommentENUM.value)
            put("commentScore", data.iApprovalCommentScoreVal)
            put("viewScore", data.iApprovalViewScoreVal)
            put("grade", data.iApprovalGradeLevelVal)
        }, object : CLoader.Parser<NewsApprovalCallbackData>() {
            override fun parse(string: String, callback: (NewsApprovalCallbackData?) -> Unit) {
                callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, NewsApprovalCallbackData::class.java) else null)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                // The base failure handling runs first. Then this loader reports the failure with
                // the code and the server's describe text, falling back to the submit-failed
                // string resource when describe is null.
                super.failed(code, describe, result)
                this@NewsLoader.failed(helper) {
                    val map = this as HashMap<String, Any>
                    map.code(code)
                    map.message(describe ?: this@NewsLoader.context.getString(R.string.approval_toast_submit_failed))
                }
                // Returns true instead of the base result, unlike the other parsers in this
                // loader.
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: NewsApprovalCallbackData?) {
                // A null model is also treated as a failure, but with an empty block, so it
                // carries no code or message, unlike the failed path above.
                if (data == null) {
                    this@NewsLoader.failed(helper) {
                    }
                } else {
                    this@NewsLoader.completion(helper) {
                        bean(data)
                    }
                }
            }
        })
    }

}
