/*
 * Turns request keys from the reader framework into radio and comment server calls. Each handler
 * reads typed values from the params map and posts form fields to a path with helper.post. It also
 * supplies an ICReaderParser whose onParse maps the numeric response code either to a parsed
 * value, passed to complete, or to a string resource id, passed to error. onComplete then reports
 * back through helper.onComplete, often writing the parsed bean into whatever object the helper
 * hands to its block. The only state read across calls is User.self, looked up anew on each
 * request; sharing runs locally with no request.
 */
package com.talralio.guilin.enjoy.radio.readers

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentId
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintReason
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.radio.anko.radioDetailBean
import com.talralio.guilin.enjoy.radio.anko.radioId
import com.talralio.guilin.enjoy.radio.anko.radioList
import com.talralio.guilin.enjoy.radio.anko.radio
import com.talralio.guilin.enjoy.radio.been.Radio
import com.talralio.guilin.enjoy.radio.been.RadioDetailBean
import com.talralio.guilin.enjoy.share.IShareBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.message
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList
import java.util.HashMap

/**
 * 主要 用于广播的读取
 */
class RadioReader : CReader() {

    /**
     * Picks the handler by exact key match; a key with no branch falls into the empty else branch,
     * so no request is sent and the helper gets no completion call.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Radio.ReadList" -> toReadList(helper, params)
            "Radio.ReadDetail" -> toReadDetail(helper, params)
            "Radio.ReadComment" -> toReadComment(helper, params)
            "Radio.AddComment" -> toAddComment(helper, params)
            "Radio.ToShare" -> toShare(helper, params)
            "Radio.ToReplyComment" -> toReplyComment(helper, params)
            "Radio.ToDeleteComment" -> toDeleteComment(helper, params)
            "Radio.ToChangePraise" -> toChangePraise(helper, params)
            "Radio.ToComplaintRadioLive" -> toComplaintRadioLive(helper, params)
            "Radio.ToReward" -> toReward(helper, params)
            "Radio.AllCommentDelComment" -> toAllCommentDelComment(helper, params)
            "Radio.ToCommentContent" -> toCommentContent(helper, params)
            else -> {
            }
        }
    }

    /**
     * Sends a reward for a radio live item: the id goes into both the URL path and the body, and
     * the score comes from the params.
     */
    private fun toReward(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val id = radioId(params)
        val rewardScore = rewardScore(params)
        helper.post("radioLive/reward/${id}", { it ->
            it["id"] = id
            // When User.self is null the safe call yields null, so user_id is sent as null and the
            // server decides how to treat it.
            it["user_id"] = User.self?.uiCode
            it["score"] = rewardScore
        }, object : ICReaderParser<String>() {

            // Code 1 is success and -1 to -4 map to distinct string resources; any other code
            // calls neither complete nor error.
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    // Success passes the server's msg text rather than result, unlike the other
                    // handlers here, which pass result or a parsed object.
                    1 -> complete(msg)
                    -1 -> error(R.string.reward_radio_live_error1)
                    -2 -> error(R.string.reward_radio_live_error2)
                    -3 -> error(R.string.reward_radio_live_error3)
                    -4 -> error(R.string.reward_radio_live_error4)
                }
            }

            // The bean is ignored; the helper is only told that the request finished.
            override fun onComplete(reader: KRequestInfo, bean: String?) {
                helper.onComplete(reader)
            }
        })

    }

    /*删除评论*/
    private fun toAllCommentDelComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Reads a bare comment id from the params, whereas toDeleteComment takes the id from a
        // CommentBean; both post to the same comment/delComment endpoint with the same fields.
        val id = commentId(params)
        helper.post("comment/delComment", { it ->
            it["comment_id"] = id
            it["user_id"] = User.self?.uiCode
        }, object : ICReaderParser<String>() {

            // On code 1 the raw result string is passed on unparsed; -1 to -3 become
            // delete-comment error resources.
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    1 -> complete(result)
                    -1 -> error(R.string.del_comment_error1)
                    -2 -> error(R.string.del_comment_error2)
                    -3 -> error(R.string.del_comment_error3)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: String?) {
                helper.onComplete(reader)
            }

        })

    }

    /**
     * Files a complaint about a radio live item, using the complaint bean's mTabelID as both path
     * segment and id field.
     */
    private fun toComplaintRadioLive(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val complaintReason = complaintReason(params)
        helper.post("radioLive/complain/${bean.mTabelID}", { it ->
            it["id"] = bean.mTabelID
            it["user_id"] = User.self?.uiCode
            it["title"] = bean.title
            // The free-text reason read from the params is sent as content, alongside the bean's
            // title.
            it["content"] = complaintReason
        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    1 -> complete(result)
                    -1 -> error(R.string.radio_complaint_error1)
                    -2 -> error(R.string.radio_complaint_error2)
                    -3 -> error(R.string.radio_complaint_error3)
                    -4 -> error(R.string.radio_complaint_error4)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: String?) {
                // An empty block is passed, so nothing is written through it on completion.
                helper.onComplete(reader) {}
            }

        })

    }

    /**
     * Toggles a praise on a comment; praise_type comes from the params and is sent as is, without
     * any check here.
     */
    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = commentVo(params)
        val praiseType = praiseType(params)
        helper.post("comment/changePraise", { it ->
            it["comment_id"] = bean.id
            it["user_id"] = User.self?.uiCode
            it["praise_type"] = praiseType
        }, object : ICReaderParser<PraiseBean>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (PraiseBean?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    // The result is handed to Gson only when KJsonUtils.canUse accepts it;
                    // otherwise complete gets null, and onComplete then skips storing the bean.
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, PraiseBean::class.java) else null)
                    -1 -> error(R.string.radio_change_praise_error1)
                    -2 -> error(R.string.radio_change_praise_error2)
                    -3 -> error(R.string.radio_change_praise_error3)
                    -4 -> error(R.string.radio_change_praise_error4)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: PraiseBean?) {
                helper.onComplete(reader) {
                    if (bean != null) {
                        // Writes the PraiseBean returned by the server into the completion object
                        // so the caller can read the updated praise state.
                        praiseBean(it, bean)
                    }
                }
            }

        })
    }

    /**
     * Deletes the comment whose id is held in the CommentBean from the params.
     */
    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = commentBean(params)
        helper.post("comment/delComment", { it ->
            it["comment_id"] = bean.id
            it["user_id"] = User.self?.uiCode
        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    1 -> complete(result)
                    -1 -> error(R.string.del_comment_error1)
                    -2 -> error(R.string.del_comment_error2)
                    -3 -> error(R.string.del_comment_error3)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: String?) {
                helper.onComplete(reader)
            }
        })

    }


    private fun toReplyComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The detail bean is cast to Radio; if the params hold a different detail type, this cast
        // throws ClassCastException before any request is sent.
        val bean = detailBean(params) as Radio
        val message = message(params)
        val commentVo = commentVo(params)
        helper.post("comment/addComment", { it ->
            it["msg_id"] = bean.id
            it["comment_user"] = User.self?.uiCode
            it["comment"] = message
            it["topic_comment_id"] = commentVo.id
            it["topic_comment_user"] = commentVo.comment_user
            // Works out the thread root: a comment whose topic_comment_rootId is 0 is itself the
            // root. For example, replying to comment 42 with root 0 sends 42, and replying to
            // comment 57 with root 42 also sends 42, so all replies in a thread carry the same
            // root.
            it["topic_comment_rootId"] = if (commentVo.topic_comment_rootId != 0L) commentVo.topic_comment_rootId else commentVo.id
            // The reply takes its type from the comment being replied to, so it lands in the same
            // category.
            it["type"] = commentVo.type
        }, object : ICReaderParser<CommentVo>() {

            // Success yields the newly created CommentVo when the result is usable JSON, otherwise
            // null; -1 to -3 become reply-specific error resources.
            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, CommentVo::class.java) else null)
                    -1 -> error(R.string.reply_radio_comment_error1)
                    -2 -> error(R.string.reply_radio_comment_error2)
                    -3 -> error(R.string.reply_radio_comment_error3)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: CommentVo?) {
                helper.onComplete(reader) {
                    if (bean != null) {
                        // Stores the created comment through the completion object so the list can
                        // show it without a reload.
                        commentVo(it, bean)
                    }
                }
            }

        })
    }

    /**
     * Hands the radio from the params to the share module with the chosen share type. The helper
     * is never used, so no request is made and no completion is reported.
     */
    private fun toShare(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val radioDetailBean = radio(params)
        val shareType = shareType(params)
        // The cast requires the radio object to implement IShareBean; otherwise this line throws.
        com.talralio.guilin.enjoy.share.toShare(radioDetailBean as IShareBean, shareType)
    }

    private fun toAddComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = detailBean(params) as Radio
        // Uses the CommentVo nested in the CommentBean as the target, so the fields sent match
        // toReplyComment; only the source of the target comment differs.
        val commentVo = commentBean(params).commentVo
        // Follows the same root rule as in toReplyComment: a zero root means the target itself is
        // the thread root.
        val rootId = if (commentVo.topic_comment_rootId != 0L) commentVo.topic_comment_rootId else commentVo.id
        val message = message(params)
        helper.post("comment/addComment", { it ->
            it["msg_id"] = bean.id
            it["comment_user"] = User.self?.uiCode
            it["comment"] = message
            it["topic_comment_id"] = commentVo.id
            it["topic_comment_user"] = commentVo.comment_user
            it["topic_comment_rootId"] = rootId
            it["type"] = commentVo.type
        }, object : ICReaderParser<CommentVo>() {

            // The error resources here are the generic add-comment ones, shared with
            // toCommentContent.
            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, CommentVo::class.java) else null)
                    -1 -> error(R.string.add_comment_error1)
                    -2 -> error(R.string.add_comment_error2)
                    -3 -> error(R.string.add_comment_error3)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: CommentVo?) {
                helper.onComplete(reader) {
                    if (bean != null) {
                        commentVo(it, bean)
                    }
                }
            }

        })
    }

    /*添加评论*/
    private fun toCommentContent(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Posts a top-level comment on a radio: only msg_id, the user and the text are sent, with
        // no topic_comment fields.
        val bean = detailBean(params) as Radio
        val message = message(params)
        // Writes the radio bean and the message text to the info log before posting.
        Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${"-************----bean=$bean-----message=$message-----*-********************"})))   -->>  trace end  <<--")
        helper.post("comment/addComment", { it ->
            it["msg_id"] = bean.id
            it["comment_user"] = User.self?.uiCode
            it["comment"] = message
            // The type is fixed to 9 here instead of being copied from another comment as the
            // reply handlers do.
            it["type"] = 9
        }, object : ICReaderParser<CommentVo>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (resErr: Int) -> Unit) {
                // Logs the raw server result at info level before the code is checked.
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${"*****************---result=$result--------************"})))   -->>  trace end  <<--")
                when (code) {
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, CommentVo::class.java) else null)
                    -1 -> error(R.string.add_comment_error1)
                    -2 -> error(R.string.add_comment_error2)
                    -3 -> error(R.string.add_comment_error3)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: CommentVo?) {
                helper.onComplete(reader) {
                    if (bean != null) {
                        commentVo(it, bean)
                    }
                }
            }

        })
    }

    /**
     * Reads one page of radio live items; ids and pageNum are passed through from the params
     * unchanged.
     */
    private fun toReadList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val ids = ids(params)
        val pageNum = pageNum(params)
        helper.post("radioLive/index", { it ->
            it["ids"] = ids
            it["pageNum"] = pageNum
        }, object : ICReaderParser<ArrayList<Radio>>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<Radio>?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    1 -> {
                        // The list is created before the JSON check, so a success with an unusable
                        // result still completes with an empty list rather than null.
                        val list = ArrayList<Radio>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                // Parses the array element by element. JSON null entries come back
                                // from getString as the text null and are skipped, so
                                // [{...},null,{...}] yields two radios.
                                val array = JSONArray(result)
                                for (i in 0 until array.length()) {
                                    val json = array.getString(i)
                                    if ("null" != json && json != null) {
                                        val radio = if (KJsonUtils.canUse(json)) Gson().fromJson(json, Radio::class.java) else null
                                        if (radio != null) {
                                            list.add(radio)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                // A JSONException stops the loop but is only printed; complete
                                // still runs with the items parsed up to that point.
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -1 -> error(R.string.read_radio_list_error1)
                    -2 -> error(R.string.read_radio_list_error2)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: ArrayList<Radio>?) {
                // radioList is called even when bean is null, unlike the detail and comment
                // handlers, which check for null first.
                helper.onComplete(reader) { radioList(it, bean) }
            }

        })
    }

    /**
     * Fetches one radio's detail, with the radio id in both path and body and the user id taken
     * from the params rather than User.self.
     */
    private fun toReadDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val radioId = radioId(params)
        val userId = userId(params)
        helper.post("radioLive/$radioId", { it ->
            it["id"] = radioId
            it["user_id"] = userId
        }, object : ICReaderParser<RadioDetailBean>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (RadioDetailBean?) -> Unit, error: (resErr: Int) -> Unit) {
                when (code) {
                    // Only codes 1 and -1 are handled; any other code calls neither complete nor
                    // error.
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, RadioDetailBean::class.java) else null)
                    -1 -> error(R.string.read_details_error)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: RadioDetailBean?) {
                helper.onComplete(reader) {
                    if (bean != null) {
                        // Writes the parsed detail through the completion object, and only when
                        // parsing gave a non-null bean.
                        radioDetailBean(it, bean)
                    }
                }
            }
        })
    }

    /**
     * Loads one page of comments for a radio; the path uses the radio id, and the same id is sent
     * as msg_id.
     */
    private fun toReadComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val radioId = radioId(params)
        val pageNum = pageNum(params)
        val ids = ids(params)
        val userId = userId(params)
        helper.post("comment/$radioId", { it ->
            it["msg_id"] = radioId
            it["pageNum"] = pageNum
            it["ids"] = ids
            it["user_id"] = userId
        }, object : ICReaderParser<ArrayList<CommentBean>>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CommentBean>?) -> Unit, error: (resErr: Int) -> Unit) {
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${"************-------result=$result---------*********************"})))   -->>  trace end  <<--")
                // Besides the usual success and error codes, -3 is treated as success with no
                // data, so complete(null) runs and no error is raised.
                when (code) {
                    1 -> {
                        val list = ArrayList<CommentBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                // Uses the same per-element parse as the radio list: null entries
                                // and entries rejected by canUse are dropped, and a JSONException
                                // keeps whatever was parsed so far.
                                val array = JSONArray(result)
                                for (i in 0 until array.length()) {
                                    val json = array.getString(i)
                                    if ("null" != json && json != null) {
                                        val comment = if (KJsonUtils.canUse(json)) Gson().fromJson(json, CommentBean::class.java) else null
                                        if (comment != null) {
                                            list.add(comment)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -1 -> error(R.string.radio_all_comment_error1)
                    -2 -> error(R.string.radio_all_comment_error2)
                    -3 -> complete(null)
                }
            }

            override fun onComplete(reader: KRequestInfo, bean: ArrayList<CommentBean>?) {
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${"**********onComplete*******------result=$bean--------*************"})))   -->>  trace end  <<--")
                // commentBeanList gets the bean as is, so after code -3 it receives null, while an
                // empty page gives an empty list.
                helper.onComplete(reader) { commentBeanList(it, bean) }
            }

        })
    }

}
