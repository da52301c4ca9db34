/*
 * Handles the comment requests: onRequest picks a handler by key, and each handler sends one HTTP
 * call through the helper along with a CLoader.Parser. In that parser, parse turns the response
 * body into a value and passes it to the callback. completion then reports to the loader's
 * completion or failed, always with the same helper, so the caller gets one outcome per request.
 * The list and reply handlers parse JSON with Gson, while the delete handler passes the raw body
 * through.
 */
package com.talralio.mediapro.module.comment.network

import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.talralio.mediapro.module.comment.data.CommentVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAnyI
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAnyI
import com.alribex.library.anko.stringI
import com.alribex.library.app.pageAny
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 评论请求
 */
class CommentLoader : CLoader() {

    /**
     * There is no else branch, so a key other than the three listed sends no request and never
     * reaches completion or failed for that helper.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "COMMENT.LIST" -> {
                toGetCommentList(helper, params)
            }
            "COMMENT.REPLY" -> {
                toAddComment(helper, params)
            }
            "COMMENT.DELETE" -> {
                toDeleteComment(helper, params)
            }
        }
    }

    /**
     * 获取评论列表
     */
    private fun toGetCommentList(helper: KLoader.Helper, params: Map<String, Any?>) {
        val rootId = params.long__2()
        val rootType = params.string()
        // A null order falls back to "asc", and the same value decides the time field below.
        var order = params.stringAnyI() ?: "asc"
        val page = params.pageAny() as CLoader.Page?
        val time = params.longAnyI()
        // The order picks which field carries the time: "asc" sends it as startTime, and any other
        // value, such as "desc", sends it as endTime.
        val timeField = if (order == "asc") "startTime" else "endTime"

        helper.get("app/comment/vo/search", {
            this["rootId"] = rootId
            this["rootType"] = rootType
            this["pageIndex"] = page?.pageIndex
            // With no page, pageIndex is sent as null and pageSize falls back to 10.
            this["pageSize"] = page?.pageSize ?: 10
            this[timeField] = time
            this["order"] = order
        }, object : CLoader.Parser<CommentListVO>() {
            override fun parse(string: String, callback: (CommentListVO?) -> Unit) {
                // If KJsonUtils.canUse rejects the body, the result is null, and completion below
                // treats that as a failure.
                val vo = if (KJsonUtils.canUse(string))
                    Gson().fromJson(string, CommentListVO::class.java)
                else null
                callback.invoke(vo)
            }

            // flag and msg are ignored; only a non-null parsed list counts as success, and a
            // failure is reported with no message.
            override fun completion(flag: Boolean, msg: String?, data: CommentListVO?) {
                if (null != data) {
                    this@CommentLoader.completion(helper) { bean(data) }
                } else {
                    this@CommentLoader.failed(helper) { }
                }
            }
        })

    }

    /**
     * 添加评论
     */
    private fun toAddComment(helper: KLoader.Helper, params: Map<String, Any?>) {
        val rootId = params.long__2()
        val topicCommentId = params.longAnyI()
        val rootType = params.string()
        val content = params.stringI()

        helper.post("app/comment/vo", {
            this["rootId"] = rootId
            this["rootType"] = rootType
            this["content"] = content
            this["topicCommentId"] = topicCommentId
        }, object : CLoader.Parser<CommentVO>() {
            override fun parse(string: String, callback: (CommentVO?) -> Unit) {
                val vo = if (KJsonUtils.canUse(string))
                    Gson().fromJson(string, CommentVO::class.java)
                else null
                callback.invoke(vo)
            }

            // Each known server code maps to its own toast string; for example, -404 gives
            // comment_submit_failed_toast_404, and any other code gives the server toast. The
            // method returns true in every case.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                when (code) {
                    -403 -> {
                        this@CommentLoader.failed(helper, this@CommentLoader.context.getString(R.string.comment_submit_failed_toast_403))
                    }
                    -404 -> {
                        this@CommentLoader.failed(helper, this@CommentLoader.context.getString(R.string.comment_submit_failed_toast_404))
                    }
                    -406 -> {
                        this@CommentLoader.failed(helper, this@CommentLoader.context.getString(R.string.comment_submit_failed_toast_406))
                    }
                    -407 -> {
                        this@CommentLoader.failed(helper, this@CommentLoader.context.getString(R.string.comment_submit_failed_toast_407))
                    }
                    -410 -> {
                        this@CommentLoader.failed(helper, this@CommentLoader.context.getString(R.string.comment_submit_failed_toast_410))
                    }
                    else -> {
                        this@CommentLoader.failed(helper, this@CommentLoader.context.getString(R.string.comment_submit_failed_toast_server))
                    }
                }
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: CommentVO?) {
                if (null != data) {
                    this@CommentLoader.completion(helper) { bean(data) }
                } else {
                    // Unlike the list request, a null reply result fails with the
                    // comment_retuen_empty message.
                    this@CommentLoader.failed(helper, this@CommentLoader.context.string(R.string.comment_retuen_empty))
                }
            }
        })

    }

    /**
     * 删除评论
     */
    private fun toDeleteComment(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The comment id goes into the URL query string, so the params block is left empty.
        helper.delete("app/comment?commentId=${params.long__2()}", {
        }, object : CLoader.Parser<String>() {
            override fun parse(string: String, callback: (String?) -> Unit) {
                // The raw body is passed on with no JSON check.
                callback.invoke(string)
            }

            override fun completion(flag: Boolean, msg: String?, data: String?) {
                // The request completes whatever flag and data hold, and no bean is attached.
                this@CommentLoader.completion(helper)
            }
        })
    }
}
