/*
 * Answers the video screen's requests by mapping a string key to a server call. onRequest sends
 * each key to a private handler. The handler reads its inputs from the params map and posts to an
 * endpoint through the KDelReader.Helper. An ICReaderParser subclass then turns the numeric result
 * code into either parsed data or a string-resource error, and its onComplete writes the data into
 * the response map with helpers such as iTypeList or commentVo. The root request chains two calls:
 * it reads the type list first and only then loads the first type's videos, so both land in one
 * shared map.
 */
package com.talralio.guilin.enjoy.video.readers

import android.util.Log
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
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.app.bean.iTypeList
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.share.toShare
import com.talralio.guilin.enjoy.video.been.Video
import com.talralio.guilin.enjoy.video.been.VideoType
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException

/**
 * Handles the "Video.*" keys and declares no fields, so each request works only with the helper
 * and params passed to it.
 */
class VideoReader : CReader() {

    /**
     * Keys must match exactly. An unknown key falls into the empty else branch, so nothing is
     * posted and helper.onComplete is not called for it.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) = when (key) {
        "Video.Root" -> toReadRoot(helper)
        "Video.ReadList" -> toReadTypeList(helper)
        "Video.ReadListByType" -> toReadListByType(helper, params)
        "Video.ToCollection" -> toCollection(helper, params)
        "Video.ToShare" -> toShare(helper, params)
        "Video.ReadComment" -> toReadCommentList(helper, params)
        "Video.ToCommentContent" -> toCommentContent(helper, params)
        "Video.ToChangePraise" -> toChangePraise(helper, params)
        "Video.ToReplyComment" -> toReplyComment(helper, params)
        "Video.ToDeleteComment" -> toDeleteComment(helper, params)
        else -> {
        }
    }

    /**
     * The cast throws a RuntimeException with no message when the payload is null or not a Video.
     * Every handler that calls this therefore fails before posting anything if params lacks a
     * Video.
     */
    private fun checkVideo(it: Serializable?) = it as? Video ?: throw RuntimeException()

    private fun toReadRoot(helper: KDelReader.Helper) {

        // One map collects both the type list and the first type's videos. It is filled across two
        // nested callbacks and completed only once.
        val map = HashMap<String, Any>()
        toReadTypeList(helper) { info, list ->

            iTypeList(map, list)
            // With no types there is nothing more to load. The map then holds only the empty type
            // list and completes with the first request's info.
            if (list.isEmpty()) {
                helper.onComplete(info, map)
                return@toReadTypeList
            }
            // the root page shows the videos of the first type
            val type = list[0]
            // The page values are fixed at pageNum 10 and pageId 1. The final completion passes
            // infoI from this second request, so the first request's info is not forwarded when
            // both succeed.
            toReadListByType(helper, type, 10, 1) { infoI, beans ->

                iType(map, type)
                iTypeBeanList(map, beans)
                helper.onComplete(infoI, map)
            }
        }
    }

    private fun toReadTypeList(helper: KDelReader.Helper) {

        // Uses the callback overload, which always yields a non-null list, and stores that list
        // under the type-list key.
        toReadTypeList(helper) { info, list ->

            helper.onComplete(info) {
                iTypeList(this, list)
            }
        }
    }

    private fun toReadCommentList(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // The video's globalKey identifies the comment thread and is sent both in the path and as
        // msg_id.
        val video = checkVideo(serializable(params))
        helper.post("comment/${video.globalKey}", {
            //评论接口
            put("msg_id", video.globalKey)
            // pageNum is fixed at 5 here rather than read from params, while ids(params) is
            // forwarded unchanged.
            put("pageNum", 5)
            put("ids", ids(params))
            // The value put is null when User.self is null.
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<ArrayList<CommentBean>?>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CommentBean>?) -> Unit, error: (Int) -> Unit) {

                // Code 1 yields a list and -3 yields null instead of an error. Codes -1 and -2 map
                // to string resources. Any other code calls neither complete nor error.
                when (code) {
                    1 -> {
                        val list = ArrayList<CommentBean>()
                        // A body that fails canUse leaves the list empty, so a success with no
                        // content still completes with an empty list.
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result)

                                for (i in 0 until array.length()) {
                                    val item = array.getString(i)
                                    // getString returns the text "null" for JSON null elements, so
                                    // those are skipped. Items rejected by canUse are dropped as
                                    // well.
                                    if (item != "null" && item != null) {
                                        (if (KJsonUtils.canUse(item)) Gson().fromJson(item, CommentBean::class.java) else null)?.apply {

                                            list.add(this)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                // A malformed array stops parsing at the failing element. Items
                                // already added are kept, and the partial list is still completed
                                // below.
                                e.printStackTrace()
                            }

                        }
                        complete(list)
                    }
                    -3 -> {
                        complete(null)
                    }
                    -1 -> {
                        error(R.string.all_comment_error1)
                    }
                    -2 -> {
                        error(R.string.all_comment_error2)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {

                // This is only a log trace of the parsed result and the thread id. It runs for a
                // null result too and does not change the response.
                val trace = "*****************-------result=$result---------***************"
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($trace)))   -->>  trace end  <<--")
                helper.onComplete(info) {

                    // result is null here when the server answered -3, and commentBeanList
                    // receives that null unchanged.
                    commentBeanList(this, result)
                }
            }
        })
    }

    /**
     * Shared by the root and type-list requests. onComplete replaces a null result with an empty
     * list, so the callback never sees null.
     */
    private fun toReadTypeList(helper: KDelReader.Helper, callback: (KRequestInfo, ArrayList<VideoType>) -> Unit) {

        // The type list request sends no body parameters.
        helper.post("video/showType", {

        }, object : ICReaderParser<ArrayList<VideoType>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<VideoType>) -> Unit, error: (Int) -> Unit) {

                // Only codes 1 and -1 are handled. Parsing follows the same rules as the comment
                // list: JSON-null and unusable items are skipped, and the partial list is kept
                // after a JSONException.
                when (code) {
                    1 -> {
                        val list = ArrayList<VideoType>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result)

                                for (i in 0 until array.length()) {
                                    val item = array.getString(i)
                                    if (item != "null" && item != null) {
                                        (if (KJsonUtils.canUse(item)) Gson().fromJson(item, VideoType::class.java) else null)?.apply {

                                            list.add(this)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        complete(list)
                    }
                    -1 -> {
                        error(R.string.video_type_error)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<VideoType>?) {

                callback(info, result ?: ArrayList())
            }
        })
    }

    private fun toReadListByType(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // The type read from params is written back into the response next to its page of videos,
        // so the response carries both.
        val videoType = iType(params)
        toReadListByType(helper, videoType, pageNum(params), pageId(params)) { info, list ->
            helper.onComplete(info) {

                iType(this, videoType)
                iTypeBeanList(this, list)
            }

        }
    }

    /**
     * Unlike the type-list overload, this passes result on unchanged, so callers may receive a
     * null list.
     */
    private fun toReadListByType(helper: KDelReader.Helper, videoType: IType, pageNum: Int, pageId: Int, callback: (KRequestInfo, ArrayList<Video>?) -> Unit) {

        // typeKey is sent both in the URL path and as videoType. For the root page this request
        // sends pageNum 10 and page 1.
        val key = videoType.typeKey
        helper.post("video/index/$key", {
            put("pageNum", pageNum)
            put("videoType", key)
            put("page", pageId)
        }, object : ICReaderParser<ArrayList<Video>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<Video>) -> Unit, error: (Int) -> Unit) {

                // Codes -1 through -4 each map to their own string resource. Code 1 parses the
                // array with the same skipping rules as the other lists.
                when (code) {
                    1 -> {
                        val list = ArrayList<Video>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result)

                                for (i in 0 until array.length()) {
                                    val item = array.getString(i)
                                    if (item != "null" && item != null) {
                                        (if (KJsonUtils.canUse(item)) Gson().fromJson(item, Video::class.java) else null)?.apply {

                                            list.add(this)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        complete(list)
                    }
                    -1 -> {
                        error(R.string.show_video_by_type_error1)
                    }
                    -2 -> {
                        error(R.string.show_video_by_type_error2)
                    }
                    -3 -> {
                        error(R.string.show_video_by_type_error3)
                    }
                    -4 -> {
                        error(R.string.show_video_by_type_error4)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<Video>?) {

                callback(info, result)
            }
        })
    }

    private fun toShare(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // shareType selects the channel. The video and channel go straight to toShare, and this
        // handler posts nothing through helper.
        val video = checkVideo(serializable(params))
        val channel = shareType(params)

        toShare(video, channel)
    }

    //收藏逻辑
    private fun toCollection(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        contentBeanI(params)
        //唯一id
        val user_id: String? = User.self?.uiCode
        val video = checkVideo(serializable(params))

        // The path uses beanId, while mTabelID carries globalKey, so the server receives both
        // identifiers. The title, image, video path and time are sent with them.
        helper.post("video/changeCollection/${video.beanId}", {

            put("user_id", user_id)

            //视频id
            put("video_id", video.beanId)

            //唯一标识符
            put("mTabelID", video.globalKey)
            put("title", video.title)
            put("header_img", video.imageUrl)
            put("video_path", video.videoUrl)
            put("videoSHDate", video.time)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                // Codes 1 and 2 both complete with the server message rather than the body, so the
                // caller gets the message text for either outcome. Codes -1 and -2 map to errors.
                when (code) {

                    -1 -> {
                        error(R.string.collection_video_error1)
                    }
                    -2 -> {
                        error(R.string.collection_video_error2)
                    }
                    1 -> {
                        complete(msg)
                    }
                    2 -> {
                        complete(msg)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {

                helper.onComplete(info) {

                    // The Video read from params is written back next to the message, so the
                    // response returns the same item that was toggled.
                    result(this, result)
                    serializable(this, video)
                }
            }
        })
    }

    private fun toCommentContent(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val video = checkVideo(serializable(params))
        val content = content(params)

        // The three topic_comment fields are sent as null here, where toReplyComment fills them
        // from the comment being answered. Both handlers post to the same endpoint with type 4.
        helper.post("comment/addComment", {
            //评论地址
            put("msg_id", video.globalKey)
            //评论者
            put("comment_user", User.self?.uiCode)
            //评论内容
            put("comment", content)
            put("topic_comment_id", null)
            put("topic_comment_user", null)
            put("topic_comment_rootId", null)
            //类型（视频评论）
            put("type", 4)
        }, object : ICReaderParser<CommentVo?>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (Int) -> Unit) {

                // Codes -1 through -6 each map to a resource. On code 1 the body is parsed as a
                // single CommentVo, or null when it fails canUse.
                when (code) {
                    -1 -> {
                        error(R.string.add_video_comment_error1)
                    }
                    -2 -> {
                        error(R.string.add_video_comment_error2)
                    }
                    -3 -> {
                        error(R.string.add_video_comment_error3)
                    }
                    -4 -> {
                        error(R.string.add_video_comment_error4)
                    }
                    -5 -> {
                        error(R.string.add_video_comment_error5)
                    }
                    -6 -> {
                        error(R.string.add_video_comment_error6)
                    }
                    1 -> {
                        complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, CommentVo::class.java) else null)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {

                helper.onComplete(info) {

                    // A null CommentVo leaves the response without a comment entry, but the
                    // request still completes.
                    if (result != null) {

                        commentVo(this, result)
                    }
                }
            }
        })
    }

    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // The comment comes from params through commentVo. Its id identifies the target, and
        // praise_type is sent exactly as given.
        val comment = commentVo(params)
        val userId = User.self?.uiCode
        val t = praiseType(params)

        helper.post("comment/changePraise", {
            put("comment_id", comment.id)
            put("user_id", userId)
            put("praise_type", t)
        }, object : ICReaderParser<PraiseBean?>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (PraiseBean?) -> Unit, error: (Int) -> Unit) {

                // The error strings here are the news module's praise resources.
                when (code) {
                    -1 -> {
                        error(R.string.news_change_praise_error1)
                    }
                    -2 -> {
                        error(R.string.news_change_praise_error2)
                    }
                    -3 -> {
                        error(R.string.news_change_praise_error3)
                    }
                    1 -> {
                        complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, PraiseBean::class.java) else null)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: PraiseBean?) {

                helper.onComplete(info) {

                    // Only a non-null PraiseBean is stored, and the request completes either way.
                    if (result != null) {
                        praiseBean(this, result)
                    }
                }
            }
        })
    }

    private fun toReplyComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // A reply needs the Video, the comment being answered and the new text, all taken from
        // params.
        val video = checkVideo(serializable(params))
        val comment = commentVo(params)
        val content = content(params)

        helper.post("comment/addComment", {
            //评论地址
            put("msg_id", video.globalKey)
            //评论者
            put("comment_user", User.self?.uiCode)
            //评论内容
            put("comment", content)
            //要回复的评论id
            put("topic_comment_id", comment.id)
            //要回复的评论评论者
            put("topic_comment_user", comment.comment_user)
            //要回复的评论的根节点
            val rootId = comment.rootId
            // A rootId of 0 means the target has no root, so the target's own id becomes the root.
            // For example, replying to comment 42 with rootId 0 sends root 42, while replying to a
            // reply whose rootId is 42 also sends 42, which keeps a thread under one root.
            put("topic_comment_rootId", if (rootId != 0L) rootId else comment.id)
            //类型（视频评论）
            put("type", 4)
        }, object : ICReaderParser<CommentVo?>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (Int) -> Unit) {

                // Uses the same codes and resources as toCommentContent.
                when (code) {
                    -1 -> {
                        error(R.string.add_video_comment_error1)
                    }
                    -2 -> {
                        error(R.string.add_video_comment_error2)
                    }
                    -3 -> {
                        error(R.string.add_video_comment_error3)
                    }
                    -4 -> {
                        error(R.string.add_video_comment_error4)
                    }
                    -5 -> {
                        error(R.string.add_video_comment_error5)
                    }
                    -6 -> {
                        error(R.string.add_video_comment_error6)
                    }
                    1 -> {
                        complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, CommentVo::class.java) else null)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    if (result != null) {
                        commentVo(this, result)
                    }
                }
            }
        })
    }

    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        // Only the id of the comment from params is sent.
        val _id = commentVo(params).id

        helper.post("comment/delComment", {
            //评论id
            put("comment_id", _id)

            //当前用户id
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<String?>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {

                when (code) {
                    -1 -> error(R.string.del_comment_error1)
                    -2 -> error(R.string.del_comment_error2)
                    -3 -> error(R.string.del_comment_error3)
                    // On success the raw body is completed, but onComplete below does not read it.
                    1 -> complete(result)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {

                // Completes with the request info alone, so the response carries no payload.
                helper.onComplete(info)
            }
        })
    }
}
