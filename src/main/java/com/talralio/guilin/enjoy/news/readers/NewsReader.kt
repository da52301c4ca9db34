/*
 * Turns string request keys into HTTP posts against the news and comment endpoints, parses each
 * JSON reply, and returns the outcome through the helper. onRequest picks a handler by key. Each
 * handler passes helper.post three things: a path, a lambda that fills the request body map, and
 * an ICReaderParser. The parser's onParse turns the server code into an error string resource or a
 * parsed value, and its onComplete writes that value into the result map through extension
 * setters. toReadRoot chains two requests, sharing one map between them. The comment, collection
 * and share handlers first pull an IndexNews out of params with checkNews, which throws if none is
 * there.
 */
package com.talralio.guilin.enjoy.news.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.app.bean.iTypeList
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.news.anko.NavigationNewsBeanList
import com.talralio.guilin.enjoy.news.anko.newsList
import com.talralio.guilin.enjoy.news.anko.newsType
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.NavigationNewsBean
import com.talralio.guilin.enjoy.news.been.NewsType
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.share.toShare
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable

/**
 * Handles every key on its own; no state is kept between requests except what each handler's
 * closures capture.
 */
class NewsReader : CReader() {

    /**
     * Callers choose the operation by key; params carries the inputs each handler reads through
     * extension getters such as pageNum, serializable or commentVo.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any?>) {
        // A key not listed here falls to the else branch and does nothing, so no completion is
        // reported for it.
        when (key) {
            "News.ReadRoot" -> toReadRoot(helper)
            "News.ReadList" -> toReadTypeList(helper)
            "News.ReadListByType" -> toReadListByType(helper, params)
            "News.ReadComment" -> toReadCommentList(helper, params)
            "News.ToReplyComment" -> toReplyComment(helper, params)
            "News.ToDeleteComment" -> toDeleteComment(helper, params)
            "News.ToCommentContent" -> toCommentContent(helper, params)
            "News.ToShare" -> toShare(params)

            "News.ToReadBanner" -> helper.post("news/showHeader", {}, object : ICReaderParser<ArrayList<IndexNews>>() {
                // This parser ignores code and parses result whatever the server code is, unlike
                // the other list parsers, which only parse on code 1.
                override fun onParse(code: Int, msg: String, result: String?,
                                     complete: (ArrayList<IndexNews>?) -> Unit, error: (Int) -> Unit) {
                    val templates = ArrayList<IndexNews>()
                    // When canUse rejects the body, nothing is parsed and the empty list is still
                    // passed on below.
                    if (KJsonUtils.canUse(result)) {
                        try {
                            val jsonArray = JSONArray(result)
                            val size = jsonArray.length()
                            for (i in 0 until size) {
                                // An element that is JSON null comes back from getString as the
                                // text "null", which is why the next check compares against that
                                // string.
                                val json = jsonArray.getString(i)
                                //检查json是否可用
                                if ("null" != json && json != null) {
                                    // Each element is deserialised on its own, so one bad entry is
                                    // skipped without dropping the others.
                                    val responseData = if (KJsonUtils.canUse(json)) Gson().fromJson<IndexNews>(json, IndexNews::class.java) else null
                                    //检查处理object
                                    if (responseData != null) templates.add(responseData)
                                }
                            }
                        } catch (e: JSONException) {
                            // A JSONException stops the loop, but the items parsed before it stay
                            // in templates and are still completed below.
                            e.printStackTrace()
                        }
                    }
                    complete(templates)
                }

                override fun onComplete(info: KRequestInfo, result: ArrayList<IndexNews>?) {
                    // Puts the banner list into the completion map under the newsList entry;
                    // result may be null here.
                    helper.onComplete(info) { newsList(result) }
                }

            })
            "News.ChangePraise" -> toChangePraise(helper, params)
            "News.CollectionKey" -> toCollection(helper, params)
            "News.ToReadListByType" -> toReadNewsListByType(helper, params)
            "News.ToGetNavigationNewsList" -> toGetNavigationNewsList(helper, params)
            else -> Unit
        }
    }

    /**读取目录集合*/
    private fun toReadRoot(helper: KDelReader.Helper) {
        // One map is filled by both nested callbacks: the type list first, then the first type and
        // its news.
        val result = HashMap<String, Any>()
        // Calls the callback overload, so the outer helper is completed only from inside this
        // chain, never by the type request alone.
        toReadTypeList(helper) { info, types ->
            //拷贝根目录
            result.iTypeList(types)
            //处理不合法数据
            if (types.isEmpty()) {
                // With no types there is nothing to load, so the map holding only the empty type
                // list is completed and the second request is skipped.
                helper.onComplete(info, result)
                return@toReadTypeList
            }
            //开始加载第一个子目录
            val type = types[0]
            // Loads page 1 of the first type with a page size of 10. For types [A, B], only A's
            // news is fetched, and the map ends up with the list [A, B], the type A and A's beans.
            toReadListByType(helper, type, 10, 1) { infoI, beans ->
                result.iType(type)
                // beans may be null if the list request completed without data.
                result.iTypeBeanList(beans)
                //处理回调
                helper.onComplete(infoI, result)
            }
        }
    }

    /**读取目录集合*/
    private fun toReadTypeList(helper: KDelReader.Helper) {
        // The public-key variant: it just stores the parsed types in the completion map.
        toReadTypeList(helper) { info, types -> helper.onComplete(info) { iTypeList(types) } }
    }

    /**读取目录集合*/
    private fun toReadTypeList(helper: KDelReader.Helper, callback: (KRequestInfo, ArrayList<NewsType>) -> Unit) {
        // The body lambda is empty, so showType is posted with no parameters.
        helper.post("news/showType", {}, object : ICReaderParser<ArrayList<NewsType>>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (ArrayList<NewsType>?) -> Unit, error: (Int) -> Unit) {
                // Only code 1 parses data and only -1 maps to an error string.
                when (code) {
                    1 -> {
                        val news = ArrayList<NewsType>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                val size = jsonArray.length()
                                for (i in 0 until size) {
                                    val json = jsonArray.getString(i)
                                    //检查json是否可用
                                    if ("null" != json && json != null) {
                                        val responseData = if (KJsonUtils.canUse(json)) Gson().fromJson<NewsType>(json, NewsType::class.java) else null
                                        //检查处理object
                                        if (responseData != null) news.add(responseData)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(news)
                    }
                    -1 -> error(R.string.news_type_error)
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<NewsType>?) {
                // A null result becomes an empty list, so the caller always gets a non-null list
                // and toReadRoot's isEmpty check also covers a missing body.
                callback(info, result ?: ArrayList())
            }
        })
    }

    /**加载新闻集合*/
    private fun toReadListByType(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // Hard cast: if params holds no NewsType under the iType entry, this throws before any
        // request is sent.
        val type = params.iType() as NewsType
        // The page size and page index come straight from params and are passed through unchanged.
        toReadListByType(helper, type, params.pageNum(), params.pageId()) { info, result ->
            helper.onComplete(info) {
                iType(type)
                iTypeBeanList(result)
            }
        }
    }

    /**直接使用新闻类型加载*/
    fun toReadListByType(helper: KDelReader.Helper, type: NewsType, pageNum: Int, pageId: Int, callback: (KRequestInfo, ArrayList<IndexNews>?) -> Unit) {
        // typeKey is used twice, as the last path segment and as the newsType body field.
        val newsType = type.typeKey
        // With pageNum 10 and pageId 1 the body holds pageNum = 10, newsType = typeKey and page =
        // 1. So pageNum is the page size and page is the page index.
        helper.post("news/index/$newsType", {
            this["pageNum"] = pageNum
            this["newsType"] = newsType
            this["page"] = pageId
        }, object : ICReaderParser<ArrayList<IndexNews>>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (ArrayList<IndexNews>?) -> Unit, error: (Int) -> Unit) {
                // Codes -1 to -4 each map to their own message. Only code 1 produces a list.
                when (code) {
                    -1 -> error(R.string.show_news_error1)
                    -2 -> error(R.string.show_news_error2)
                    -3 -> error(R.string.show_news_error3)
                    -4 -> error(R.string.show_news_error4)
                    1 -> {
                        val news = ArrayList<IndexNews>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                val size = jsonArray.length()
                                for (i in 0 until size) {
                                    val json = jsonArray.getString(i)
                                    //检查json是否可用
                                    if ("null" != json && json != null) {
                                        val responseData = if (KJsonUtils.canUse(json)) Gson().fromJson<IndexNews>(json, IndexNews::class.java) else null
                                        //检查处理object
                                        if (responseData != null) news.add(responseData)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(news)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<IndexNews>?) {
                // The possibly null list is handed to the callback as it is; toReadRoot and the
                // params variant store it without checking.
                callback(info, result)
            }
        })
    }

    /**取出新闻，类型不符时抛出异常*/
    private fun checkNews(serializable: Serializable?): IndexNews {
        // The safe cast gives null both for a missing value and for a value of another type, and
        // either case ends in a RuntimeException.
        return serializable as? IndexNews ?: throw RuntimeException()
    }

    /**
     * Null when no user is signed in; callers then send null user ids.
     */
    private fun getUser(): User? = User.self

    /**加载导航新闻列表*/
    private fun toGetNavigationNewsList(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // Posts to showType2 with an empty body and parses the reply into NavigationNewsBean
        // items.
        helper.post("news/showType2", { }, object : ICReaderParser<ArrayList<NavigationNewsBean>>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (ArrayList<NavigationNewsBean>?) -> Unit, error: (Int) -> Unit) {
                // -1 reuses the same type-error message as toReadTypeList.
                when (code) {
                    -1 -> error(R.string.news_type_error)
                    1 -> {
                        val news = ArrayList<NavigationNewsBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                val size = jsonArray.length()
                                for (i in 0 until size) {
                                    val json = jsonArray.getString(i)
                                    //检查json是否可用
                                    if ("null" != json && json != null) {
                                        val responseData = if (KJsonUtils.canUse(json)) Gson().fromJson<NavigationNewsBean>(json, NavigationNewsBean::class.java) else null
                                        //检查处理object
                                        if (responseData != null) news.add(responseData)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(news)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<NavigationNewsBean>?) {
                // Stores the list, which may be null, under the NavigationNewsBeanList entry.
                helper.onComplete(info) { NavigationNewsBeanList(result) }
            }
        })
    }

    /**加载新闻集合*/
    private fun toReadNewsListByType(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // The type key comes from params rather than from a NewsType object, unlike
        // toReadListByType.
        val key = params.newsType()
        helper.post("news/index/$key", {
            // Same body layout as toReadListByType: page size, type key, then page index.
            this["pageNum"] = params.pageNum()
            this["newsType"] = params.newsType()
            this["page"] = params.pageId()
        }, object : ICReaderParser<ArrayList<IndexNews>>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (ArrayList<IndexNews>?) -> Unit, error: (Int) -> Unit) {
                // Only code 1 is handled here; no error code is mapped to a message.
                if (code == 1) {
                    val news = ArrayList<IndexNews>()
                    if (KJsonUtils.canUse(result)) {
                        try {
                            val jsonArray = JSONArray(result)
                            val size = jsonArray.length()
                            for (i in 0 until size) {
                                val json = jsonArray.getString(i)
                                //检查json是否可用
                                if ("null" != json && json != null) {
                                    val responseData = if (KJsonUtils.canUse(json)) Gson().fromJson<IndexNews>(json, IndexNews::class.java) else null
                                    //检查处理object
                                    if (responseData != null) news.add(responseData)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    complete(news)
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<IndexNews>?) {
                // Stores the list under newsList, the same entry the banner request uses.
                helper.onComplete(info) { newsList(result) }
            }
        })
    }

    /**加载评论*/
    private fun toReadCommentList(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        //检查新闻
        val news = checkNews(params.serializable())
        // user may be null, in which case user_id is sent as null.
        val user = getUser()
        //开始加载
        helper.post("comment/${news.mTabelID}", {
            // The news is identified by globalKey in the body, while the path uses mTabelID.
            this["msg_id"] = news.globalKey
            // The page size of comments is fixed at 5 here instead of being taken from params.
            this["pageNum"] = 5
            // ids is passed straight through from params.
            this["ids"] = params.ids()
            this["user_id"] = user?.uiCode
        }, object : ICReaderParser<ArrayList<CommentBean>>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (ArrayList<CommentBean>?) -> Unit, error: (Int) -> Unit) {
                // -3 completes with null instead of an error, so the caller gets a normal
                // completion with no list.
                when (code) {
                    -1 -> error(R.string.news_all_comment_error1)
                    -2 -> error(R.string.news_all_comment_error2)
                    -3 -> complete(null)
                    1 -> {
                        // This local list shadows the outer news inside the parser.
                        val news = ArrayList<CommentBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                val size = jsonArray.length()
                                for (i in 0 until size) {
                                    val json = jsonArray.getString(i)
                                    //检查json是否可用
                                    if ("null" != json && json != null) {
                                        val responseData = if (KJsonUtils.canUse(json)) Gson().fromJson<CommentBean>(json, CommentBean::class.java) else null
                                        //检查处理object
                                        if (responseData != null) news.add(responseData)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(news)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {
                // Stores the possibly null list under the commentBeanList entry.
                helper.onComplete(info) { commentBeanList(result) }
            }
        })
    }

    /**添加评论*/
    private fun toCommentContent(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        //检查新闻
        val news = checkNews(params.serializable())
        // An absent user sends comment_user as null.
        val user = getUser()
        //开始添加评论
        helper.post("comment/addComment", {
            this["msg_id"] = news.globalKey
            this["comment_user"] = user?.uiCode
            // The three topic_comment fields are sent as null here, while toReplyComment fills
            // them from the comment being answered.
            this["topic_comment_user"] = null
            this["comment"] = params.content()
            this["topic_comment_id"] = null
            this["topic_comment_rootId"] = null
            // beanId goes in newsKey, separate from the globalKey used in msg_id.
            this["newsKey"] = news.beanId
            // type 3 is sent by both comment-adding paths.
            this["type"] = 3
        }, object : ICReaderParser<CommentVo>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (CommentVo?) -> Unit, error: (Int) -> Unit) {
                // Codes -1 to -6 each map to their own add-comment message.
                when (code) {
                    -1 -> error(R.string.add_news_comment_error1)
                    -2 -> error(R.string.add_news_comment_error2)
                    -3 -> error(R.string.add_news_comment_error3)
                    -4 -> error(R.string.add_news_comment_error4)
                    -5 -> error(R.string.add_news_comment_error5)
                    -6 -> error(R.string.add_news_comment_error6)
                    1 -> {
                        // If canUse rejects the body, completion still happens, with null.
                        var responseData: CommentVo? = null
                        if (KJsonUtils.canUse(result)) {
                            responseData = Gson().fromJson<CommentVo>(result, CommentVo::class.java)
                        }
                        complete(responseData)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    // A null result leaves the map without a commentVo entry.
                    result?.let { commentVo(it) }
                }
            }
        })
    }

    /**回复评论*/
    private fun toReplyComment(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // The news is checked first, so a missing IndexNews throws before the comment or user is
        // read.
        val news = checkNews(params.serializable())
        // The comment being replied to supplies the id, the user and the thread root below.
        val subComment = params.commentVo()
        val user = getUser()
        //提交回复
        helper.post("comment/addComment", {
            this["msg_id"] = news.globalKey
            this["comment_user"] = user?.uiCode
            // topic_comment_id is the direct parent comment.
            this["topic_comment_id"] = subComment.id
            this["comment"] = params.content()
            this["topic_comment_user"] = subComment.comment_user
            // A rootId of 0 marks a top-level comment, so that comment's own id becomes the root.
            // Replying to comment 42 with rootId 0 sends 42. Replying to comment 57 with rootId 42
            // also sends 42, which keeps every reply under one root.
            this["topic_comment_rootId"] = if (subComment.rootId != 0L) subComment.rootId else subComment.id
            this["newsKey"] = news.beanId
            // Same type 3 and the same message mapping as toCommentContent.
            this["type"] = 3
        }, object : ICReaderParser<CommentVo>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (CommentVo?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    -1 -> error(R.string.add_news_comment_error1)
                    -2 -> error(R.string.add_news_comment_error2)
                    -3 -> error(R.string.add_news_comment_error3)
                    -4 -> error(R.string.add_news_comment_error4)
                    -5 -> error(R.string.add_news_comment_error5)
                    -6 -> error(R.string.add_news_comment_error6)
                    1 -> {
                        var responseData: CommentVo? = null
                        if (KJsonUtils.canUse(result)) {
                            responseData = Gson().fromJson<CommentVo>(result, CommentVo::class.java)
                        }
                        complete(responseData)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    // The new comment, if parsed, goes back under the commentVo entry.
                    result?.let { commentVo(it) }
                }
            }
        })
    }

    /**删除评论*/
    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // Only the comment's id is sent; no news is needed for deletion.
        val subComment = params.commentVo()
        val user = getUser()
        //开始删除
        helper.post("comment/delComment", {
            this["comment_id"] = subComment.id
            // user_id is null when nobody is signed in.
            this["user_id"] = user?.uiCode
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (String?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    -1 -> error(R.string.del_comment_error1)
                    -2 -> error(R.string.del_comment_error2)
                    // On code 1 the raw body is completed, but onComplete below does not use it.
                    1 -> complete(result)
                    -3 -> error(R.string.del_comment_error3)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // Completes with the request info only; no values are added to the map.
                helper.onComplete(info)
            }
        })
    }

    /**点赞*/
    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        //检查评论
        val subComment = params.commentVo()
        // Reads User.self directly, the same source getUser uses.
        val user = User.self
        val userId = user?.uiCode
        val userName = user?.uiName
        //记录点赞类型
        val type = params.praiseType()
        //开始点赞
        helper.post("comment/changePraise", {
            this["comment_id"] = subComment.id
            this["user_id"] = userId
            this["praise_type"] = type
            this["user_name"] = userName
        }, object : ICReaderParser<PraiseBean>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (PraiseBean?) -> Unit, error: (Int) -> Unit) {
                // Codes -1 to -3 map to praise messages; code 1 parses a PraiseBean.
                when (code) {
                    -1 -> error(R.string.news_change_praise_error1)
                    -2 -> error(R.string.news_change_praise_error2)
                    -3 -> error(R.string.news_change_praise_error3)
                    1 -> {
                        var responseData: PraiseBean? = null
                        if (KJsonUtils.canUse(result)) {
                            responseData = Gson().fromJson<PraiseBean>(result, PraiseBean::class.java)
                        }
                        complete(responseData)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: PraiseBean?) {
                helper.onComplete(info) {
                    // A null or unparsed body leaves the map without a praiseBean entry.
                    result?.let { praiseBean(it) }
                }
            }
        })
    }

    /**收藏*/
    private fun toCollection(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        //检查内容bean
        params.contentBeanI()
        // userId is null without a signed-in user.
        val user = User.self
        val userId = user?.uiCode
        // checkNews throws here if params holds no IndexNews, before any request.
        val news = checkNews(params.serializable())
        //具体开始收藏
        helper.post("news/changeCollection/${news.newsKey}", {
            // The body copies the news fields the collection entry needs: id, table id, title,
            // header image, video path and date.
            this["user_id"] = userId
            this["news_id"] = news.newsKey
            this["mTabelID"] = news.mTabelID
            this["title"] = news.idtextMemo
            this["header_img"] = news.imageUrl
            this["video_path"] = news.newsVideoPath
            this["newsSHDate"] = news.newsSHDate
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (String?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    -1 -> error(R.string.collection_news_error1)
                    -2 -> error(R.string.collection_news_error2)
                    // Codes 1 and 2 both complete, passing the server message instead of the body.
                    1, 2 -> complete(msg)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    // The message from msg ends up under the result entry.
                    this.result(result)
                    // The same news object is put back into the result map under the serializable
                    // entry.
                    serializable(news)
                }
            }
        })
    }

    /**
     * No request is sent and no helper is involved, so the News.ToShare key never calls
     * helper.onComplete.
     */
    private fun toShare(params: HashMap<String, Any?>) {
        val news = checkNews(params.serializable())
        // shareType is read from params and passed to the toShare extension on the news.
        news.toShare(params.shareType())
    }

}
