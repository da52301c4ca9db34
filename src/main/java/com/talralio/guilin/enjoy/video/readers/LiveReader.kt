/*
 * Turns keyed requests from live-stream screens into HTTP posts and hands the parsed results back
 * through a KDelReader.Helper. onRequest picks a private handler by key. Each handler reads its
 * inputs from the params map through extension getters and posts to a server path, using a builder
 * lambda that fills the form fields. It also supplies an ICReaderParser whose onParse maps the
 * server's numeric code either to a string-resource error or to a parsed value, and whose
 * onComplete writes that value into the result map before calling helper.onComplete. The list
 * reads share one JSON-array-to-Gson loop, and the comment, praise, reward and delete handlers
 * read the current account from User.self when they run.
 */
package com.talralio.guilin.enjoy.video.readers

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.app.bean.iTypeList
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.share.IShareBean
import com.talralio.guilin.enjoy.share.toShare
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.liveTitle
import com.talralio.guilin.enjoy.video.anko.liveMTableId
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.talralio.guilin.enjoy.video.been.Live
import com.talralio.guilin.enjoy.video.been.LiveType
import com.alribex.library.anko.message
import com.alribex.library.anko.result
import com.alribex.library.anko.deviceId
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class LiveReader : CReader() {

    /**
     * Entry point for every request this reader serves. key selects the handler, and params
     * carries both the paging values and the objects being acted on, such as a Live or a
     * CommentVo.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {

        // Matching is by exact string. A key not listed here matches no branch, so nothing is
        // posted and this method never calls the helper.
        when (key) {
            "Live.Root" -> {
                // 页面跳转
                toReadRoot(helper)
            }
            "Live.ReadList" -> {
                // 刷新
                // 加载更多
                toReadList(helper, params)
            }
            "Live.ReadListByType" -> {
                // 切换分类
                // 刷新及加载更多
                toReadListByType(helper, params)
            }
            "Live.ToShare" -> {
                // 分享操作
                toShare(helper, params)
            }
            "Live.ToReplyComment" -> {
                // 评论某个功能
                toReplyComment(helper, params)
            }
            "Live.ToAddBarrage" -> {
                // 发送弹幕
                toAddBarrage(helper, params)
            }
            "Live.ToExitBarrage" -> {
                // 退出弹幕
                toExitBarrage(helper, params)
            }
            "Live.ToCommentContent" -> {
                // 评论主体内容
                toCommentContent(helper, params)
            }
            "Live.ReadComment" -> {
                // 获取评论列表
                // 加载更多
                toReadCommentList(helper, params)
            }
            "Live.ToDeleteComment" -> {
                // 删除评论
                toDeleteComment(helper, params)
            }
            "Live.ChangePraise" -> {
                // 点赞操作
                toChangePraise(helper, params)
            }
            "Live.ToReward" -> {
                // 打赏
                toReward(helper, params)
            }
        }
    }

    /**
     * The root page load chains two requests: the type list first, then the first page of the
     * first type. The map handed to helper.onComplete therefore carries the type list and, when
     * any type exists, the selected type and its entries as well.
     */
    private fun toReadRoot(helper: KDelReader.Helper) {

        // Both callbacks share this one map, so the second request adds to what the first one
        // stored.
        val map = HashMap<String, Any>()

        toReadTypeList(helper) { info, list ->
            map.iTypeList(list)

            when {
                // With no types there is nothing to select, so the page completes with the type
                // list alone and no second request is made.
                list.isEmpty() -> helper.onComplete(info, map)
                else -> {
                    // The first type in the server's order becomes the default selection.
                    val type = list[0]

                    // Loads 10 items for page 1. For example, a type list [A, B] leads to a post
                    // to live/index/ followed by A's typeKey, and the entries land under
                    // iTypeBeanList next to iType A.
                    toReadListByType(helper, type, 10, 1) { infoI, listI ->
                        map.iType(type)
                        map.iTypeBeanList(listI)

                        // Completes with the second request's info, so the caller does not see the
                        // type-list request's info on this path.
                        helper.onComplete(infoI, map)
                    }
                }
            }
        }
    }

    @Deprecated("2018-11-05 客户需求, 直播取消分类")
    private fun toReadTypeList(helper: KDelReader.Helper) {
        // Wraps the callback form so the type list is written into the map that helper.onComplete
        // supplies.
        toReadTypeList(helper) { info, list ->
            helper.onComplete(info) {
                it.iTypeList(list)
            }
        }
    }

    @Deprecated("2018-11-05 客户需求, 直播取消分类")
    private fun toReadTypeList(helper: KDelReader.Helper,
                               callback: (info:KRequestInfo, list:ArrayList<LiveType>) -> Unit) {
        // The builder lambda is empty, so this post sends no form fields.
        helper.post("live/showType", {
        }, object : ICReaderParser<ArrayList<LiveType>>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (list: ArrayList<LiveType>?) -> Unit, error: (error: Int) -> Unit) {

                // Only -1 and 1 are handled here; -1 reports the type-read failure string.
                when (code) {
                    -1 -> {
                        // 获取直播分类失败
                        error(R.string.news_type_error)
                    }
                    1 -> {

                        // The list is created empty first, so a null, unusable or malformed result
                        // still completes with an empty list rather than null.
                        val list = ArrayList<LiveType>()

                        if (KJsonUtils.canUse(result)) {
                            try {
                                // The JSONArray constructor throws JSONException on text that is
                                // not an array. The catch below then lets complete run with
                                // whatever elements were already added.
                                val jsonArray = JSONArray(result)
                                val length = jsonArray.length()

                                for (i in 0 until length) {
                                    val jsonString = jsonArray.getString(i)

                                    // A JSON null element comes back from getString as the text
                                    // "null", so it is skipped instead of being handed to Gson.
                                    if ("null" == jsonString || null == jsonString) continue

                                    // Each element is parsed on its own, so one unusable element
                                    // drops only that entry. For example, an array with two
                                    // objects and a null in between ends as a list of two types.
                                    val fromJsonResult: LiveType? = if (!KJsonUtils.canUse(jsonString)) {
                                        null
                                    } else Gson().fromJson(jsonString, LiveType::class.java)

                                    if (null == fromJsonResult) {
                                        continue
                                    }

                                    list.add(fromJsonResult)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<LiveType>?) {
                // A null result is replaced by an empty list, so the callback's list parameter can
                // stay non-null.
                callback(info, result ?: ArrayList<LiveType>())
            }
        })
    }

    @Deprecated("2018-11-05 客户需求, 直播取消分类")
    private fun toReadListByType(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The cast requires the caller to put a LiveType under iType. Any other IType raises
        // ClassCastException before a request is sent.
        val type = params.iType() as LiveType

        // Paging values come from params here, unlike toReadRoot, which fixes them at 10 and 1.
        toReadListByType(helper, type, params.pageNum(), params.pageId()) { info, list ->
            helper.onComplete(info) {
                // The type is sent back together with its list, so the receiver can tell which
                // selection the entries belong to.
                it.iType(type)
                it.iTypeBeanList(list)
            }
        }
    }

    /**
     * Reads the list without a type filter. The list stored is whatever the inner callback
     * receives, which its signature allows to be null.
     */
    private fun toReadList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        toReadList(helper, params.pageNum(), params.pageId()) { info, list ->
            helper.onComplete(info) {
                it.iTypeBeanList(list)
            }
        }
    }

    private fun toReadList(helper: KDelReader.Helper,
                           pageNum: Int,
                           pageId: Int,
                           callback: (info: KRequestInfo, list: ArrayList<Live>?) -> Unit) {
        // pageNum and pageId travel as the form fields pageNum and page.
        helper.post("live/index", {
            it["pageNum"] = pageNum
            it["page"] = pageId
        }, object : ICReaderParser<ArrayList<Live>>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (list: ArrayList<Live>?) -> Unit, error: (error: Int) -> Unit) {

                // Negative codes map to error strings. -4 and -3 use live-specific strings, while
                // -2 and -1 reuse the video read strings.
                when (code) {
                    -4 -> {
                        error(R.string.show_live_by_type_error4)
                    }
                    -3 -> {
                        error(R.string.show_live_by_type_error3)
                    }
                    -2 -> {
                        error(R.string.show_video_by_type_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.show_video_by_type_error1)
                    }
                    1 -> {

                        // Same element-by-element parse as the type list, producing Live entries;
                        // an element that cannot be used is skipped on its own.
                        val list = ArrayList<Live>()

                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)

                                for (i in 0 until jsonArray.length()) {
                                    val jsonString = jsonArray.getString(i)

                                    if ("null" == jsonString || null == jsonString) {
                                        continue
                                    }

                                    val fromJsonResult = if (!KJsonUtils.canUse(jsonString)) {
                                        null
                                    } else Gson().fromJson(jsonString, Live::class.java)

                                    if (null == fromJsonResult) continue

                                    list.add(fromJsonResult)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<Live>?) {
                // Unlike the type read, a null result is passed through unchanged.
                callback(info, result)
            }
        })
    }

    @Deprecated("2018-11-05 客户需求, 直播取消分类")
    private fun toReadListByType(helper: KDelReader.Helper,
                                 type: IType,
                                 pageNum: Int,
                                 pageId: Int,
                                 callback: (info:KRequestInfo, list:ArrayList<Live>?) -> Unit) {
        // The type key is used twice: as the last path segment and again as the newsType form
        // field.
        val typeKey = type.typeKey
        // For a type whose typeKey is k, the post goes to live/index/k with the fields pageNum,
        // newsType k and page.
        helper.post("live/index/$typeKey", {
            it["pageNum"] = pageNum
            it["newsType"] = typeKey
            it["page"] = pageId
        }, object : ICReaderParser<ArrayList<Live>>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (list: ArrayList<Live>?) -> Unit, error: (error: Int) -> Unit) {

                when (code) {
                    -4 -> {
                        error(R.string.show_live_by_type_error4)
                    }
                    -3 -> {
                        error(R.string.show_live_by_type_error3)
                    }
                    -2 -> {
                        error(R.string.show_video_by_type_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.show_video_by_type_error1)
                    }
                    1 -> {

                        // 获取指定直播分类成功
                        val list = ArrayList<Live>()

                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)

                                for (i in 0 until jsonArray.length()) {
                                    val jsonString = jsonArray.getString(i)

                                    if ("null" == jsonString || null == jsonString) {
                                        continue
                                    }

                                    val fromJsonResult = if (!KJsonUtils.canUse(jsonString)) {
                                        null
                                    } else Gson().fromJson(jsonString, Live::class.java)

                                    if (null == fromJsonResult) continue

                                    list.add(fromJsonResult)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<Live>?) {
                callback(info, result)
            }
        })
    }

    /**
     * Reads User.self on every access rather than caching it, so each request uses whichever
     * account is current when the handler runs. When this is null, the user fields are sent as
     * null.
     */
    private val user: User?
        get() {
            return User.self
        }

    /**
     * as? yields null for anything that is not a Live, and the elvis then throws a
     * RuntimeException with no message. So every handler that calls this fails before posting when
     * params holds a different Serializable.
     */
    private fun checkLive(res: Serializable): Live {
        return res as? Live ?: throw RuntimeException()
    }

    private fun toReadCommentList(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // The Live's globalKey picks the comment thread and is sent both in the path and as
        // msg_id.
        val live = checkLive(params.serializable())

        val globalKey = live.globalKey
        // Captured once before the post, so the builder lambda uses one account value.
        val user = user
        helper.post("comment/$globalKey", {
            it["msg_id"] = globalKey
            // The page size is fixed at 5 here, and ids comes from params and is passed through as
            // it is.
            it["pageNum"] = 5
            it["ids"] = params.ids()
            // Sent as null when User.self is null.
            it["user_id"] = user?.uiCode
        }, object : ICReaderParser<ArrayList<CommentBean>>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (list: ArrayList<CommentBean>?) -> Unit, error: (error: Int) -> Unit) {

                // -3 completes with null instead of an error, so an empty comment thread reaches
                // onComplete as a null list rather than as a failure.
                when (code) {
                    -3 -> {
                        // 暂无评论
                        complete(null)
                    }
                    -2 -> {
                        // 获取信息错误
                        error(R.string.live_all_comment_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.all_comment_error1)
                    }
                    1 -> {

                        // Same element loop as the live lists, yielding CommentBean entries.
                        val list = ArrayList<CommentBean>()

                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result)
                                val length = array.length()

                                for (i in 0 until length) {
                                    val jsonString = array.getString(i)

                                    if ("null" == jsonString || null == jsonString) continue

                                    val fromJsonResult: CommentBean? = if (!KJsonUtils.canUse(jsonString)) {
                                        null
                                    } else Gson().fromJson(jsonString, CommentBean::class.java)

                                    if (null == fromJsonResult) continue

                                    list.add(fromJsonResult)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {

                // Prints the list size to standard output; with a null result it prints null.
                println("评价 result=" + result?.size)

                helper.onComplete(info) {
                    // commentBeanList receives the result as it is, including null for the -3
                    // case.
                    it.commentBeanList(result)
                }
            }
        })

    }

    /**
     * Posts a top-level comment on the Live. The three topic_comment fields are sent as null here,
     * whereas toReplyComment fills them from the comment it answers.
     */
    private fun toCommentContent(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val live = checkLive(params.serializable())
        val user = user

        helper.post("comment/addComment", {
            it["msg_id"] = live.globalKey
            it["comment_user"] = user?.uiCode
            it["topic_comment_id"] = null
            // The comment text comes from params.content().
            it["comment"] = params.content()
            it["topic_comment_rootId"] = null
            it["topic_comment_user"] = null
            // type is sent as 5, the same value toReplyComment sends.
            it["type"] = 5
        }, object : ICReaderParser<CommentVo>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (bean: CommentVo?) -> Unit, error: (error: Int) -> Unit) {

                // Codes -6 to -1 each map to their own string resource, and only 1 produces a
                // value.
                when (code) {
                    -6 -> {
                        // 请输入评论
                        error(R.string.add_video_comment_error6)
                    }
                    -5 -> {
                        // 请输入评论
                        error(R.string.add_video_comment_error5)
                    }
                    -4 -> {
                        // 敏感字
                        error(R.string.add_video_comment_error4)
                    }
                    -3 -> {
                        // 添加评价失败
                        error(R.string.add_video_comment_error3)
                    }
                    -2 -> {
                        // 评论对象不存在
                        error(R.string.add_video_comment_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.add_vod_comment_error1)
                    }
                    // On success the whole result is parsed as one CommentVo; an unusable result
                    // completes with null.
                    1 -> {
                        // 添加评论成功
                        complete(if (!KJsonUtils.canUse(result)) {
                            null
                        } else Gson().fromJson(result, CommentVo::class.java))
                    }
                }

            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    // commentVo is written only when parsing produced a value, so a receiver must
                    // allow for it to be absent from the map.
                    if (null != result) {
                        it.commentVo(result)
                    }
                }
            }
        })
    }

    /**
     * Posts a reply to an existing comment. vo is the comment being answered, and the Live
     * supplies msg_id.
     */
    private fun toReplyComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val vo = params.commentVo()
        val live = checkLive(params.serializable())
        val user = user
        // Replies are grouped under the root of their thread, and a comment with rootId 0 is
        // treated as its own root. For example, answering comment 42 with rootId 0 sends rootId
        // 42, and answering comment 57 whose rootId is 42 also sends 42.
        val rootId = if (vo.rootId != 0L) vo.rootId else vo.id

        helper.post("comment/addComment", {
            it["msg_id"] = live.globalKey
            it["comment_user"] = user?.uiCode
            // topic_comment_id is the direct parent and topic_comment_user is that parent's
            // comment_user, while topic_comment_rootId can point further up the thread.
            it["topic_comment_id"] = vo.id
            it["comment"] = params.content()
            it["topic_comment_rootId"] = rootId
            it["topic_comment_user"] = vo.comment_user
            it["type"] = 5
        }, object : ICReaderParser<CommentVo>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (bean: CommentVo?) -> Unit, error: (error: Int) -> Unit) {

                when (code) {
                    -6 -> {
                        // 请输入评论
                        error(R.string.add_video_comment_error6)
                    }
                    -5 -> {
                        // 请输入评论
                        error(R.string.add_video_comment_error5)
                    }
                    -4 -> {
                        // 敏感字
                        error(R.string.add_video_comment_error4)
                    }
                    -3 -> {
                        // 添加评价失败
                        error(R.string.add_video_comment_error3)
                    }
                    -2 -> {
                        // 评论对象不存在
                        error(R.string.add_video_comment_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.add_vod_comment_error1)
                    }
                    1 -> {
                        // 添加评论成功
                        complete(if (!KJsonUtils.canUse(result)) {
                            null
                        } else Gson().fromJson(result, CommentVo::class.java))
                    }
                }
            }

            // As in toCommentContent, the reply is stored only when parsing gave a non-null
            // CommentVo.
            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    if (null != result) {
                        it.commentVo(result)
                    }
                }
            }
        })
    }

    /**
     * Deletes one comment. Only the comment's id is used from the CommentVo in params.
     */
    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val vo = params.commentVo()

        helper.post("comment/delComment", {
            it["comment_id"] = vo.id
            // The user is read inside the builder lambda, when that lambda runs, rather than
            // before the post as the comment handlers do.
            val user = user
            it["user_id"] = user?.uiCode
        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (deleteId: String?) -> Unit, error: (error: Int) -> Unit) {

                // -3 reports an account mismatch, while -2 and -1 report failure strings.
                when (code) {
                    -3 -> {
                        // 账号不匹配
                        error(R.string.del_comment_error3)
                    }
                    -2 -> {
                        // 删除评论失败
                        error(R.string.del_comment_error2)
                    }
                    -1 -> {
                        // 影像数据失败
                        error(R.string.del_comment_error1)
                    }
                    // The server's result text is passed to complete, but onComplete does not use
                    // it.
                    1 -> {
                        // 删除评论成功
                        complete(result)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // Completes with info alone, so this request adds no entry to the result map.
                helper.onComplete(info)
            }
        })
    }

    /**
     * Shares the Live found in params using the shareType from params.
     */
    private fun toShare(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // Assigning the Live to IShareBean means Live implements that interface. checkLive still
        // throws first when params holds no Live.
        val live: IShareBean = checkLive(params.serializable())
        val type = params.shareType()

        // Calls the imported toShare, because this class's own toShare takes a helper and a map
        // and does not match these arguments. No request is posted through helper here.
        toShare(live, type)
    }

    /**
     * Likes or unlikes a comment. vo identifies the comment, and praiseType from params is sent
     * unchanged as praise_type.
     */
    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val vo = params.commentVo()
        // User.self is read twice, and both reads give null when no account is set.
        val userId = User.self?.uiCode
        val userName = User.self?.uiName
        val praiseType = params.praiseType()

        helper.post("comment/changePraise", {
            it["comment_id"] = vo.id
            it["user_id"] = userId
            it["praise_type"] = praiseType
            it["user_name"] = userName
        }, object : ICReaderParser<PraiseBean>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (bean: PraiseBean?) -> Unit, error: (error: Int) -> Unit) {

                // -3 and -2 report the two praise failures, and -1 reports a read failure.
                when (code) {
                    -3 -> {
                        // 取消点赞失败
                        error(R.string.news_change_praise_error3)
                    }
                    -2 -> {
                        // 点赞失败
                        error(R.string.news_change_praise_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.news_change_praise_error1)
                    }
                    // A success carries one PraiseBean. Unusable text completes with null, and
                    // then nothing is stored.
                    1 -> {
                        // 点赞成功
                        complete(if (!KJsonUtils.canUse(result)) {
                            null
                        } else Gson().fromJson(result, PraiseBean::class.java))
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: PraiseBean?) {
                helper.onComplete(info) {
                    if (null != result) {
                        it.praiseBean(result)
                    }
                }
            }
        })
    }

    /**
     * Sends a reward of score to the live entry named by mTableId, together with the title and the
     * current user's uiCode.
     */
    private fun toReward(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val user = User.self
        val userId = user?.uiCode

        val title = params.liveTitle()
        val mTableId = params.liveMTableId()
        val score = params.rewardScore()

        // mTableId appears both in the path and again as the mTabelID form field.
        helper.post("live/reward/$mTableId", {
            it["mTabelID"] = mTableId
            it["user_id"] = userId
            it["title"] = title
            it["score"] = score
        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (bean: String?) -> Unit, error: (error: Int) -> Unit) {

                // Codes -4 to -1 each map to a reward error string.
                when (code) {
                    -4 -> {
                        error(R.string.reward_score_error4)
                    }
                    -3 -> {
                        error(R.string.reward_score_error3)
                    }
                    -2 -> {
                        error(R.string.reward_score_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.reward_score_error1)
                    }
                    // Success completes with msg rather than with result, so the result entry in
                    // the map holds the server's message text.
                    1 -> {
                        // 打赏成功
                        complete(msg)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    it.result(result)
                }
            }
        })
    }

    /**
     * Sends one barrage message for the live entry. User.mPhoneToken is sent as token, and type is
     * fixed at 1.
     */
    private fun toAddBarrage(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val message = params.message()
        val mTabelID = params.liveMTableId()

        helper.post("barrage/sendBarrage", {
            it["barrage"] = message
            it["msg_id"] = mTabelID
            it["token"] = User.mPhoneToken
            it["type"] = 1
        }, object : ICReaderParser<String>() {

            override fun onParse(
                code: Int, msg: String, result: String?,
                complete: (barrageId: String?) -> Unit, error: (resId: Int) -> Unit
            ) {
                // -5 completes instead of failing. The text "-5" then arrives as result, so a
                // receiver has to tell it apart from the text a success returns.
                when (code) {
                    -5 -> {
                        // 分享人数过多
                        complete(code.toString())
                    }
                    -4 -> {
                        // 用户共享码不存在
                        error(R.string.add_barrage_error4)
                    }
                    -3 -> {
                        // 敏感字
                        error(R.string.add_barrage_error3)
                    }
                    -2 -> {
                        // 视频不存在
                        error(R.string.add_barrage_error2)
                    }
                    -1 -> {
                        // 获取信息错误
                        error(R.string.add_barrage_error1)
                    }
                    1 -> {
                        // 发送成功
                        complete(result)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    // Both the -5 text and a successful result are stored under result.
                    it.result(result)
                }
            }
        })
    }

    /**
     * Posts an exit from the barrage of this live entry, using the same msg_id, token and type
     * fields as toAddBarrage.
     */
    private fun toExitBarrage(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val mTabelID = params.liveMTableId()

        // trace log tagged with this reader, including the current thread id
        Log.i(toString(), " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" +
                "***************-----toExitBarrage---mContext.deviceId=" + mContext.deviceId +
                "------------***************" + ")))   -->>  trace end  <<--")

        helper.post("barrage/exitBarrage", {
            it["msg_id"] = mTabelID
            it["token"] = User.mPhoneToken
            it["type"] = 1
        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int, msg: String, result: String?,
                                 complete: (bean: String?) -> Unit, error: (error: Int) -> Unit) {

                // The error strings are shifted against toAddBarrage: -3 uses add_barrage_error4,
                // -2 uses error3 and -1 uses error2.
                when (code) {
                    -3 -> {
                        error(R.string.add_barrage_error4)
                    }
                    -2 -> {
                        error(R.string.add_barrage_error3)
                    }
                    -1 -> {
                        error(R.string.add_barrage_error2)
                    }
                    1 -> {
                        complete(result)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // The result text is not stored; only info reaches helper.onComplete.
                helper.onComplete(info)
            }
        })
    }
}
