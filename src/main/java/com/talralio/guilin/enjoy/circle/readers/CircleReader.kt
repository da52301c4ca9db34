/*
 * Maps each string request key arriving in onRequest to one private handler, and each handler
 * posts a form built from the params map to a server path through helper.post; two handlers also
 * send a file list. Every handler passes an ICReaderParser whose onParse turns the server's
 * numeric code into an error string resource, or into a parsed value handed to complete. Its
 * onComplete then passes that value back through helper.onComplete, usually via a typed setter
 * such as circleList, circle or result. Several handlers read the current user's fields from
 * User.self at request time; if it is null, those fields are put as null.
 */
package com.talralio.guilin.enjoy.circle.readers

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.QQ
import com.talralio.guilin.enjoy.circle.anko.abbreviationTitle
import com.talralio.guilin.enjoy.circle.anko.author
import com.talralio.guilin.enjoy.circle.anko.circle
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.circleId
import com.talralio.guilin.enjoy.circle.anko.circleIds
import com.talralio.guilin.enjoy.circle.anko.circleList
import com.talralio.guilin.enjoy.circle.anko.circlePraiseStatus
import com.talralio.guilin.enjoy.circle.anko.circleType
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.completeTitle
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.files
import com.talralio.guilin.enjoy.circle.anko.nickname
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.tel
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.circle.anko.videoPath
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.CirclePraiseStatus
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintReason
import com.alribex.library.anko.message
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.reader.api.core.params.KFileList
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds no fields, so each request's state lives only in the helper and the anonymous parser
 * object created for that call.
 */
class CircleReader : CReader() {
    /**
     * Matching is exact and case-sensitive; a key not listed here is ignored, so no post is made
     * for it.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Circle.Says" -> toReadCircleSays(helper, params)
            "Circle.AddComment" -> toCommentCircle(helper, params)
            "Circle.AddCircle" -> toAddCircle(helper, params)
            "Circle.Praise" -> toPraiseCircle(helper, params)
            "Circle.ShowOnlyCircle" -> showOnlyCircke(helper, params)
            "Circle.ToReportMaterial" -> toReportMaterial(helper, params)
            "Circle.DeleteCircle" -> toDeleteCircle(helper, params)
            "Circle.DeleteComment" -> toDeleteComment(helper, params)
            "Circle.ToUpdateBackground" -> toUpdateBackground(helper,params)
            "Circle.ToGetTopImageSrc" -> toGetTopImageSrc(helper,params)
            "Circle.ToComplaintCircle" -> toComplaintCircle(helper, params)
            "Circle.GetCircleVideoList" -> getCircleVideoList(helper, params)
        }
    }

    /**
     * 读取说说
     */
    private fun toReadCircleSays(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // 获取参数：user_id, pageNum
        val userId = params.userId()
        val pageNum = params.pageNum()
        // circleIds is sent under the key ids with the page number; getCircleVideoList sends
        // params.ids() under that same key instead.
        val circleIds = params.circleIds()
        // 发起请求：post,request
        helper.post("saySomething/showSaySomething", {
            put("user_id", userId)
            put("pageNum", pageNum)
            put("ids", circleIds)
        }, object : ICReaderParser<ArrayList<Circle>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: ((ArrayList<Circle>?) -> Unit), error: ((Int) -> Unit)) {
                println("CircleReader code=$code, result=$result")
                // Codes -1 to -3 each map to their own message; any other code besides 1 calls
                // neither error nor complete.
                when(code) {
                    -1 -> error(R.string.circle_show_error1)
                    -2 -> error(R.string.circle_show_error2)
                    -3 -> error(R.string.circle_show_error3)
                    1 -> {
                        // The list starts empty and is passed to complete even when result is
                        // unusable or cannot be parsed, so a success code yields a non-null list,
                        // possibly empty.
                        val list = arrayListOf<Circle>()
                        if(KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                for(i in 0 until jsonArray.length()) {
                                    val item = jsonArray.getString(i)
                                    // JSONArray.getString renders a JSON null element as the text
                                    // null, so this check drops such elements; for example,
                                    // [{...}, null, {...}] yields two Circles.
                                    if("null" != item && item != null) {
                                        // Each element's JSON text is parsed on its own with a new
                                        // Gson; an element that canUse rejects is skipped without
                                        // stopping the loop.
                                        val circle = if (!KJsonUtils.canUse(item)) null else Gson().fromJson(item, Circle::class.java)
                                        circle?.also {
                                            list += it
                                        }
                                    }
                                }
                            }catch (e:JSONException) {
                                // A JSONException only prints the trace; Circles added before the
                                // failure stay in the list, which is still completed below.
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<Circle>?) {
                helper.onComplete(info) {
                    // The parsed list reaches the caller through circleList inside the helper's
                    // completion block; the parameter is nullable, so null can be passed on.
                    circleList(result)
                }
            }
        })

    }

    /**
     * 评论说说
     */
    private fun toCommentCircle(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // A detail bean takes priority over circleId: when present it is cast to Circle, so a bean
        // of another type throws ClassCastException; otherwise the id comes from
        // params.circleId().
        val circleId = if (params.detailBean() != null) (params.detailBean() as Circle).id else params.circleId()
        val comment = params.message()
        val topicCommentUser = params.commentUserId()
        val topicCommentId = params.circleCommentId()

        helper.post("comment/addComment", {
            put("msg_id", circleId)//说说的id
            // User.self is read when the request is built; if it is null, comment_user is put as
            // null.
            put("comment_user", User.self?.uiCode)//uiCode评论人的code
            put("comment", comment)//评论内容
            // topic_comment_user and topic_comment_id are sent only when set: an empty user string
            // or the sentinel -1L leaves them out, so a top-level comment carries neither field
            // while a reply carries one or both.
            if (topicCommentUser.isNotEmpty()) {
                put("topic_comment_user", topicCommentUser)
            }
            if (topicCommentId != -1L) {
                put("topic_comment_id", topicCommentId)
            }
            put("type", 1)//固定为1
        }, object : ICReaderParser<CommentVo>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (CommentVo?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Codes -1 to -4 map to four different messages, though not in numeric order: -2
                // takes circle_comment_error4.
                when (code) {
                    -1 -> error(R.string.circle_comment_error1)
                    -3 -> error(R.string.circle_comment_error2)
                    -4 -> error(R.string.circle_comment_error3)
                    -2 -> error(R.string.circle_comment_error4)
                    // Success parses the whole result as one CommentVo; an unusable result
                    // completes with null.
                    1 -> complete(if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, CommentVo::class.java))
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    // commentVo is called only for a non-null CommentVo, whereas most other
                    // handlers pass nullable values straight on.
                    result?.let {
                        commentVo(it)
                    }
                }
            }
        })
    }

    /**
     * 添加说说
     */
    private fun toAddCircle(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // KFileList pairs the field name files with params.files(); every form field comes from
        // params, not User.self, so the caller supplies the author's id and name.
        helper.post("saySomething/createSaySomething", KFileList("files", params.files()), {
            put("create_user", params.userId())
            put("create_userName", params.username())
            put("content", params.content())
            put("type", params.circleType())
        }, object : ICReaderParser<Circle>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (Circle?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Seven failure codes, -1 through -7, each have their own string; success parses
                // the created Circle from result.
                when(code) {
                    -1 -> error(R.string.release_circle_error1)
                    -2 -> error(R.string.release_circle_error2)
                    -3 -> error(R.string.release_circle_error3)
                    -4 -> error(R.string.release_circle_error4)
                    -5 -> error(R.string.release_circle_error5)
                    -6 -> error(R.string.release_circle_error6)
                    -7 -> error(R.string.release_circle_error7)
                    1 -> complete(if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, Circle::class.java))
                }
            }

            override fun onComplete(info: KRequestInfo, result: Circle?) {
                helper.onComplete(info) {
                    circle(result)
                }
            }
        })
    }

    /**
     * 点赞
     */
    private fun toPraiseCircle(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The detail bean is cast without a check, so this handler needs a Circle in params; a
        // missing or different bean throws before any request is sent.
        val circle = params.detailBean() as Circle
        helper.post("saySomething/changePraise", {
            put("say_id", circle.id)
            put("user_id", User.self?.uiCode)
            put("user_name", User.self?.uiName)
            // praise_type comes from params, so the caller chooses which change to make; the reply
            // is parsed into a CirclePraiseStatus.
            put("praise_type", params.praiseType())
        }, object : ICReaderParser<CirclePraiseStatus>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (CirclePraiseStatus?) -> Unit,
                error: (Int) -> Unit
            ) {
                println("onParse code=$code, msg=$msg, result=$result")
                when(code) {
                    -1 -> error(R.string.change_praise_error1)
                    -2 -> error(R.string.change_praise_error2)
                    -3 -> error(R.string.change_praise_error3)
                    -4 -> error(R.string.change_praise_error4)
                    -5 -> error(R.string.change_praise_error5)
                    // An unusable result on success completes with null, which circlePraiseStatus
                    // then receives.
                    1 -> complete(if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, CirclePraiseStatus::class.java))
                }
            }

            override fun onComplete(info: KRequestInfo, result: CirclePraiseStatus?) {
                helper.onComplete(info) {
                    circlePraiseStatus(result)
                }
            }
        })
    }
    /**
     * 准备报料
     */
    private fun toReportMaterial(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Every field comes from params and is renamed onto the server's news and nbl field names,
        // e.g. completeTitle goes to newsTitle and abbreviationTitle to newsSubTitle.
        helper.post("saySomething/addBaoliao", {
            put("newsTitle", params.completeTitle())
            put("newsSubTitle", params.abbreviationTitle())
            put("newsVideoPath", params.videoPath())
            put("newsAuthor", params.author())
            put("nblUserName", params.nickname())
            put("nblLinkPhone", params.tel())
            put("nblLinkQQ", params.QQ())
            put("content", params.content())
            put("uiCode", params.userId())
            put("uiName", params.username())
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                // Eleven failure codes map one to one onto report_material_error1 through
                // report_material_error11.
                when (code) {
                    -1 -> error(R.string.report_material_error1)
                    -2 -> error(R.string.report_material_error2)
                    -3 -> error(R.string.report_material_error3)
                    -4 -> error(R.string.report_material_error4)
                    -5 -> error(R.string.report_material_error5)
                    -6 -> error(R.string.report_material_error6)
                    -7 -> error(R.string.report_material_error7)
                    -8 -> error(R.string.report_material_error8)
                    -9 -> error(R.string.report_material_error9)
                    -10 -> error(R.string.report_material_error10)
                    -11 -> error(R.string.report_material_error11)
                    // Success completes with msg, the server's message text, rather than result.
                    1 -> complete(msg)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    // this.result binds the call to the completion block's receiver, keeping it
                    // apart from the onComplete parameter of the same name.
                    this.result(result)
                }
            }
        })
    }
    /**
     * 获取点击的说说
     */
    private fun showOnlyCircke(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("saySomething/showSSById", {
            // The circle id comes from params, while user_id is the current user's code.
            put("id", params.circleId())
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<Circle>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (Circle?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Only code 1 is handled: on any failure code neither error nor complete is
                // called, so this lookup raises no error message.
                when (code) {
                    1 -> complete(if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, Circle::class.java))
                }
            }

            override fun onComplete(info: KRequestInfo, result: Circle?) {
                helper.onComplete(info) {
                    circle(result)
                }
            }
        })
    }

    /**
     * 获取视频说说列表
     */
    private fun getCircleVideoList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Unlike toReadCircleSays, no user_id is sent, and the id list comes from params.ids().
        helper.post("saySomething/showVideoSaySomething", {
            put("pageNum", params.pageNum())
            put("ids", params.ids())
        }, object : ICReaderParser<ArrayList<Circle>>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<Circle>?) -> Unit,
                error: (Int) -> Unit
            ) {
                // -1 and -3 reuse the list-read messages, while -2 maps to the general
                // circle_error string.
                when (code) {
                    -1 -> error(R.string.circle_show_error1)
                    -3 -> error(R.string.circle_show_error3)
                    -2 -> error(R.string.circle_error)
                    1 -> {
                        // Parsing matches toReadCircleSays: JSON nulls and elements canUse rejects
                        // are skipped, a JSONException keeps what was parsed so far, and a success
                        // code always completes a list.
                        val list = arrayListOf<Circle>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                for (i in 0 until jsonArray.length()) {
                                    val item = jsonArray.getString(i)
                                    if ("null" != item && item != null) {
                                        val circle = if (!KJsonUtils.canUse(item)) null else Gson().fromJson(item, Circle::class.java)
                                        circle?.also {
                                            list += it
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<Circle>?) {
                helper.onComplete(info) {
                    circleList(result)
                }
            }
        })

    }

    /**
     * 新增说说举报
     */
    private fun toComplaintCircle(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Both values come from complaint-module readers on params; the Log lines below only
        // record them and whether the phone token is set.
        val complaintBean = params.complaintBean()
        val complaintReason = params.complaintReason()
        Log.e("complaintBean", "complaintBean.mTabelID=" + complaintBean.mTabelID)
        Log.e("complaintReason", "complaintReason=" + complaintReason)
        Log.e("complaintReason", "User.mPhoneToken set=" + !User.mPhoneToken.isNullOrEmpty())
        helper.post("saySomething/accusation", {
            // mTabelID is converted with Long.parseLong, so a non-numeric or null id throws
            // NumberFormatException before the request is posted.
            put("saySomething_id", java.lang.Long.parseLong(complaintBean.mTabelID))
            put("content", complaintReason)
            // device_code is User.mPhoneToken as it stands; an unset token is still sent.
            put("device_code", User.mPhoneToken)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                // -1 and -2 map to to_report_result2 and to_report_result3; success completes with
                // the message text.
                when (code) {
                    -1 -> error(R.string.to_report_result2)
                    -2 -> error(R.string.to_report_result3)
                    1 -> complete(msg)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    this.result(result)
                }
            }
        })
    }

    /**
     * 获取头部图片
     */
    private fun toGetTopImageSrc(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        helper.post("saySomething/getBackground", {
            // The background is looked up only by the current user's code from User.self.
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    // -1 时返回空地址
                    -1 -> complete("")
                    // Success completes with the raw result text, so callers receive either that
                    // or an empty string; other codes lead to neither callback.
                    1 -> complete(result)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    this.result(result)
                }
            }
        })
    }

    /**
     * 删除说说
     */
    private fun toDeleteCircle(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The same unchecked Circle cast as in toPraiseCircle; the delete is keyed by say_id plus
        // the current user's code.
        val circle = params.detailBean() as Circle
        helper.post("saySomething/delSaySomething", {
            put("say_id", circle.id)
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<String>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (String?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code) {
                    -1 -> error(R.string.delete_circle_error1)
                    -2 -> error(R.string.delete_circle_error2)
                    -3 -> error(R.string.delete_circle_error3)
                    -4 -> error(R.string.delete_circle_error4)
                    -5 -> error(R.string.delete_circle_error5)
                    // Success completes with the raw result, but onComplete below does not forward
                    // it.
                    1 -> complete(result)

                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // helper.onComplete is called without a block, so only completion is signalled and
                // no parsed value is set for the caller.
                helper.onComplete(info)
            }
        })
    }
    /**
     * 删除评论
     */
    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The comment id is sent as read; unlike toCommentCircle, this handler makes no -1L check.
        val circleCommentId = params.circleCommentId()
        helper.post("comment/delComment", {
            put("user_id", User.self?.uiCode)
            put("comment_id", circleCommentId)
        }, object : ICReaderParser<String>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (String?) -> Unit,
                error: (Int) -> Unit
            ) {
                // -1 and -2 map to the del_comment messages; any other code besides 1 produces no
                // callback.
                when (code) {
                    -1 -> error(R.string.del_comment_error1)
                    -2 -> error(R.string.del_comment_error2)
                    1 -> complete(result)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // As in toDeleteCircle, completion carries no parsed value.
                helper.onComplete(info)
            }
        })

    }

    /** 更新背景图片 */
    private fun toUpdateBackground(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The new image goes under the field name files, as in toAddCircle, and user_id comes from
        // params rather than User.self.
        helper.post("saySomething/updateBackground", KFileList("files", params.files()), {
            put("user_id", params.userId())
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    -1 -> error(R.string.circle_background_error1)
                    -2 -> error(R.string.circle_background_error2)
                    -3 -> error(R.string.circle_background_error3)
                    // Success completes with msg rather than result, and onComplete hands it to
                    // the caller through result.
                    1 -> complete(msg)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    this.result(result)
                }
            }
        })
    }

}
