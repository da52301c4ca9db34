/*
 * Routes request keys to four image-comment operations: reading a page of comments, adding a root
 * comment, replying, and deleting. Each handler gets the current user, posts form fields through
 * helper.post, and passes in an ICReaderParser. That parser maps server status codes to string
 * resources, or completes with the parsed result. Adding and replying share toCommentImages and
 * differ only in the reply-target fields they pass. Successful results go back through
 * helper.onComplete, where a new comment is passed to commentVo and a list to commentBeanList.
 */
package com.talralio.guilin.enjoy.common.comment.readers

import android.preference.PreferenceManager
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class CommentReader : CReader() {
    /**
     * A key matching none of the four branches is ignored, so no request is posted and the helper
     * is not completed here.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Image.ReadComment" -> toReadImagesComment(helper, params)
            "Image.ToReplyComment" -> toReplyImagesComment(helper, params)
            "Image.ToCommentContent" -> toCommentImagesContent(helper, params)
            "Image.ToDeleteComment" -> toDeleteImagesComment(helper, params)
        }
    }

    private fun toDeleteImagesComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Parses the JSON stored under "user" in default SharedPreferences only when
        // KJsonUtils.canUse accepts it; otherwise user is null and user_id is posted as null.
        val user = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("user", null)
                ?.let { if (KJsonUtils.canUse(it)) Gson().fromJson<User>(it, User::class.java) else null }
        val vo = params.commentVo()
        helper.post("comment/delComment", {
            put("comment_id", vo.id)
            put("user_id", user?.uiCode)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                // A code outside -3..-1 and 1 matches no branch, so neither complete nor error is
                // called.
                when (code) {
                    -3 -> error(R.string.del_comment_error3)
                    -2 -> error(R.string.del_comment_error2)
                    -1 -> error(R.string.del_comment_error1)
                    // On success the raw result string is forwarded unparsed.
                    1 -> complete(result)
                }
            }

            // Only signals the helper; the returned string is not stored anywhere.
            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info)
            }
        })
    }

    private fun toCommentImagesContent(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The params must carry an IndexImage through serializable(); otherwise this throws before
        // any request is made.
        val image: IndexImage = params.serializable() as? IndexImage
                ?: throw RuntimeException()
        val user = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("user", null)
                ?.let { if (KJsonUtils.canUse(it)) Gson().fromJson<User>(it, User::class.java) else null }

        // A root comment: reply target, replied user and root id are all null.
        toCommentImages(helper, image.mTabelID, user?.uiCode, user?.uiName, null, params.content(), null, null)
    }

    private fun toReplyImagesComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val vo = params.commentVo()
        val image: IndexImage = params.serializable() as? IndexImage
                ?: throw RuntimeException()
        val user = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("user", null)
                ?.let { if (KJsonUtils.canUse(it)) Gson().fromJson<User>(it, User::class.java) else null }

        // Root-id rule: if the replied comment has rootId 0, it is itself a root, so its own id
        // becomes the root; otherwise its rootId is inherited. For example, replying to comment 42
        // with rootId 0 sends topic_comment_rootId 42, and replying to comment 57 with rootId 42
        // also sends 42.
        toCommentImages(helper, image.mTabelID, user?.uiCode, user?.uiName, vo.id, params.content(), vo.comment_user, if (vo.rootId == 0L) vo.id else vo.rootId)
    }

    /**
     * Fields map as follows: id to msg_id, selfId to comment_user, message to comment, reKey to
     * topic_comment_id, key to topic_comment_user and rootKey to topic_comment_rootId.
     */
    private fun toCommentImages(helper: KDelReader.Helper, id: String, selfId: String?, name: String?, reKey: Long?, message: String?, key: String?, rootKey: Long?) {
        println("reKey=$reKey")
        helper.post("comment/addComment", {
            put("msg_id", id)
            put("comment_user", selfId)
            put("comment", message)
            put("topic_comment_id", reKey)
            put("topic_comment_user", key)
            put("topic_comment_rootId", rootKey)
            // Every comment sent through this method uses type 7.
            put("type", 7)
        }, object : ICReaderParser<CommentVo>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (Int) -> Unit) {
                println("result=$result")
                when (code) {
                    -6 -> error(R.string.add_image_comment_error6)
                    -5 -> error(R.string.add_image_comment_error5)
                    -4 -> error(R.string.add_image_comment_error4)
                    -3 -> error(R.string.add_image_comment_error3)
                    -2 -> error(R.string.add_image_comment_error2)
                    -1 -> error(R.string.add_image_comment_error1)
                    // A success whose body KJsonUtils.canUse rejects completes with null instead
                    // of parsing.
                    1 -> complete(if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, CommentVo::class.java))
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                // A null result skips the commentVo call, so only the helper completion happens.
                helper.onComplete(info) {
                    result?.let {
                        commentVo(result)
                    }
                }
            }
        })
    }


    /**
     * Unlike the other handlers, this reads the user from User.self, and the request path embeds
     * the image's table id.
     */
    private fun toReadImagesComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val image: IndexImage = params.serializable() as? IndexImage
                ?: throw RuntimeException("未发现对应参数, 请检查消息源头参数")
        val user = User.self
        helper.post("comment/${image.mTabelID}", {
            put("msg_id", image.mTabelID)
            // The page size is fixed at 5, and ids comes from the params.
            put("pageNum", 5)
            put("ids", params.ids())
            put("user_id", user?.uiCode)
        }, object : ICReaderParser<ArrayList<CommentBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CommentBean>?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    -3 -> error(R.string.image_all_comment_error3)
                    -2 -> error(R.string.image_all_comment_error2)
                    -1 -> error(R.string.all_comment_error1)
                    1 -> {
                        // [{comment data}, ]
                        val list = ArrayList<CommentBean>()
                        // Each array element is read as a string. Elements equal to "null" or
                        // rejected by canUse are skipped, so ["{…}", null, "{…}"] yields two
                        // beans. A JSONException stops parsing but keeps the beans already added.
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val arr = JSONArray(result)
                                for (i in 0 until arr.length()) {
                                    var json = arr.getString(i)
                                    if ("null" != json && null != json) {
                                        val map = if (!KJsonUtils.canUse(json)) null else Gson().fromJson<CommentBean>(json, CommentBean::class.java)
                                        if (null != map) list.add(map)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // On success, complete always gets a list, which is empty when nothing
                        // parsed.
                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {
                // The parsed list, or null if the parser never completed with one, is handed to
                // commentBeanList inside the helper's completion.
                helper.onComplete(info) { commentBeanList(result) }
            }
        })
    }
}
