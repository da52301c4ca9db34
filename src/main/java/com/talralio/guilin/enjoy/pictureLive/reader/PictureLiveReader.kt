/*
 * Turns named picture-live requests into server calls and hands the parsed results back to the
 * request helper. onRequest maps each key to one private handler. Each handler reads its inputs
 * from the params map, posts them to an endpoint with helper.post, and gives an ICReaderParser
 * that turns the numeric result code into a parsed value or an error string resource. Results go
 * back through helper.onComplete, where extension setters store them on the receiver. The class
 * keeps no fields of its own. The only ordering is in the detail read: when a banner is wanted,
 * the banner request must finish before the detail list request is sent, and both results are then
 * written in one completion.
 */
package com.talralio.guilin.enjoy.pictureLive.reader

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentId
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.circleIds
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.picturLiveList
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseType
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveDetailBannerList
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveDetailBeanList
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.rewardPictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.rewardPictureLiveTile
import com.talralio.guilin.enjoy.pictureLive.anko.sort
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.pictureLive.anko.withBanner
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBannerBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveDetailBean
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.share.IShareBean
import com.talralio.guilin.enjoy.share.toShare
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.message
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * Each handler follows the same pattern: build the POST body in a lambda, branch on the server's
 * code in onParse, then publish in onComplete.
 */
class PictureLiveReader : CReader() {

    /**
     * Keys are matched exactly; an unknown key falls through the when, so no request is sent and
     * the helper is never completed from here.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "PictureLive.ReadLive" -> toReadList(helper, params)
            "PictureLive.ReadDetail" -> toReadDetail(helper, params)
            "PictureLive.ReadComment" -> toReadComment(helper, params)
            "PictureLive.ReadDetailToCommentContent" -> toCommentContent(helper, params)
            "PictureLive.ToChangePraise" -> toChangePraise(helper, params)
            "PictureLive.ToReward" -> toReward(helper, params)
            "PictureLive.ToGetBanner" -> toReadBanner(helper, params)
            "PictureLive.ToDeleteComment" -> toDeleteComment(helper, params)
            "PictureLive.ToShare" -> toShare(params)
        }
    }

    /**
     * Loads one page of picture-live entries for the given circle ids and stores the list through
     * picturLiveList.
     */
    private fun toReadList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val page = pageNum(params)
        val ids = circleIds(params)
        helper.post("pictureLive/index", {
            put("pageNum", page)
            put("ids", ids)
        }, object : ICReaderParser<ArrayList<PictureLiveBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<PictureLiveBean>) -> Unit, error: (Int) -> Unit) {
                // Code 1 parses the array and code -2 counts as success with an empty list. Code
                // -1 reports the list error string. Any other code reaches neither complete nor
                // error in this parser.
                when (code) {
                    1 -> {

                        val list = ArrayList<PictureLiveBean>()
                        // If the result text is unusable, nothing is parsed, but complete is still
                        // called with the empty list.
                        if (KJsonUtils.canUse(result)) {
                            try {
                                // If the text is not a JSON array, this constructor throws
                                // JSONException, the catch below swallows it, and complete still
                                // receives the empty list.
                                JSONArray(result).apply {
                                    for (i in 0 until length()) {
                                        // A JSON null element reads back as the text null and is
                                        // skipped. For example, an array of one object followed by
                                        // null yields a list of one bean.
                                        val json = getString(i)
                                        if ("null" != json && json != null) {
                                            val bean = if (!KJsonUtils.canUse(json)) {
                                                null
                                            } else {
                                                // A new Gson instance is made for every element.
                                                Gson().fromJson<PictureLiveBean>(json, PictureLiveBean::class.java)
                                            }
                                            if (bean != null) {
                                                list.add(bean)
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        complete(list)
                    }
                    -2 -> {
                        complete(ArrayList())
                    }
                    -1 -> {
                        error(R.string.get_picture_live_list_error1)
                    }
                    else -> {
                    }
                }
            }

            // The parsed list, which may be null, is stored as is on the completion receiver.
            override fun onComplete(info: KRequestInfo, result: ArrayList<PictureLiveBean>?) {
                helper.onComplete(info) {
                    picturLiveList(this, result)
                }
            }
        })
    }

    /**
     * Banner overload used only by the detail read. Unlike the params overload, it sends only the
     * id and no user_id. It also bypasses helper.onComplete and hands its list straight to the
     * callback.
     */
    private fun toReadBanner(helper: KDelReader.Helper, liveId: Long, callback: (ArrayList<PictureLiveBannerBean>)-> Unit) {
        helper.post("pictureLive/showHeaderImage", {
            put("id", liveId)
        }, object : ICReaderParser<ArrayList<PictureLiveBannerBean>>() {
            override fun onParse(code: Int,
                                 msg: String,
                                 result: String?,
                                 complete: (ArrayList<PictureLiveBannerBean>) -> Unit,
                                 error: (Int) -> Unit) {
                // Codes 1 and -2 complete with a list, the second always empty. Code -1 reports
                // the details error string.
                when (code) {
                    1 -> {

                        val list = ArrayList<PictureLiveBannerBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                JSONArray(result).apply {
                                    for (i in 0 until length()) {
                                        val json = getString(i)
                                        if ("null" != json && json != null) {
                                            val bean = if (!KJsonUtils.canUse(json)) {
                                                null
                                            } else {
                                                Gson().fromJson<PictureLiveBannerBean>(json, PictureLiveBannerBean::class.java)
                                            }
                                            if (bean != null) {
                                                list.add(bean)
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -2 -> {
                        complete(ArrayList())
                    }
                    -1 -> {
                        error(R.string.get_picture_live_details_error1)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<PictureLiveBannerBean>?) {
                // A null result is replaced by an empty list, so the callback always gets a
                // non-null list.
                callback?.invoke(result ?: ArrayList())
            }
        })
    }

    /**
     * Standalone banner read for the ToGetBanner key. The live id comes from the PictureLiveBean
     * in params.
     */
    private fun toReadBanner(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val id = pictureLiveBean(params).id
        helper.post("pictureLive/showHeaderImage", {
            put("id", id)
            // User.self may be null, in which case the safe call puts a null user_id into the
            // body.
            put("user_id", User.self?.uiCode)
        }, object : ICReaderParser<ArrayList<PictureLiveBannerBean>>() {
            override fun onParse(code: Int,
                                 msg: String,
                                 result: String?,
                                 complete: (ArrayList<PictureLiveBannerBean>) -> Unit,
                                 error: (Int) -> Unit) {
                when (code) {
                    1 -> {

                        val list = ArrayList<PictureLiveBannerBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                JSONArray(result).apply {
                                    for (i in 0 until length()) {
                                        val json = getString(i)
                                        if ("null" != json && json != null) {
                                            val bean = if (!KJsonUtils.canUse(json)) {
                                                null
                                            } else {
                                                Gson().fromJson<PictureLiveBannerBean>(json, PictureLiveBannerBean::class.java)
                                            }
                                            if (bean != null) {
                                                list.add(bean)
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -2 -> {
                        complete(ArrayList())
                    }
                    -1 -> {
                        error(R.string.get_picture_live_details_error1)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<PictureLiveBannerBean>?) {
                helper.onComplete(info) {
                    // An empty list is not stored, so an earlier banner list on the receiver is
                    // not overwritten with nothing. A list of three banners is stored; a list of
                    // zero is skipped; null passes the test and is stored.
                    if (result == null || result.size != 0) {
                        pictureLiveDetailBannerList(this, result)
                    }
                }
            }
        })
    }

    /**
     * Reads one page of detail entries for a live, optionally loading its banner first. Both
     * results are written together on a single completion.
     */
    private fun toReadDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        val live = pictureLiveBean(params)
        val sort = sort(params)
        val page = pageNum(params)
        val ids = circleIds(params)
        val banner = withBanner(params)

        // Shared continuation for both branches below. It receives the banner list, or null when
        // no banner was asked for, and then starts the detail list request.
        val complete: (ArrayList<PictureLiveBannerBean>?) -> Unit = {banCol ->

            toReadDetail(helper, live.id, page, ids, sort) {
                response, result ->
                helper.onComplete(response){
                    System.out.println("数据读取完成 Banner: $banner, banner: $banCol, list: $result")
                    // The banner flag is written back, so the receiver can tell whether the banner
                    // list below was filled.
                    withBanner(this, banner)
                    if(banner) {
                        // If the banner list is null, an empty list is stored instead, so a banner
                        // read always leaves a list on the receiver.
                        pictureLiveDetailBannerList(this, banCol ?: ArrayList())
                    }
                    pictureLiveDetailBeanList(this, result)
                }
            }
        }

        println("同时读取Banner: $banner")
        // The two requests run one after the other, not in parallel: the detail post starts only
        // inside the banner callback.
        if(banner){

            toReadBanner(helper, live.id){
                complete(it)
            }
        }else{

            complete(null)
        }
    }

    /**
     * Public detail-list request. It sends the live id, page, circle ids and sort order, and
     * passes the request info plus the parsed list to the callback instead of storing anything
     * itself.
     */
    fun toReadDetail(helper: KDelReader.Helper,
                     liveId: Long,
                     pageNum: Int,
                     ids: String,
                     sort: String,
                     callback: (KRequestInfo,
                                ArrayList<PictureLiveDetailBean>) -> Unit) {
        helper.post("pictureLive/showPictureLive", {
            put("id", liveId)
            put("pageNum", pageNum)
            put("ids", ids)
            put("sort", sort)
        }, object : ICReaderParser<ArrayList<PictureLiveDetailBean>>() {
            override fun onParse(code: Int,
                                 msg: String,
                                 result: String?,
                                 complete: (ArrayList<PictureLiveDetailBean>) -> Unit,
                                 error: (Int) -> Unit) {
                // Code 1 parses the entries. Codes -3, -2 and -1 each map to an error string, with
                // -2 using the list-read error string. Other codes reach neither callback here.
                when (code) {
                    1 -> {

                        val list = ArrayList<PictureLiveDetailBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                JSONArray(result).apply {
                                    for (i in 0 until length()) {
                                        val json = getString(i)
                                        if ("null" != json && json != null) {
                                            val bean = if (!KJsonUtils.canUse(json)) {
                                                null
                                            } else {
                                                Gson().fromJson<PictureLiveDetailBean>(json, PictureLiveDetailBean::class.java)
                                            }
                                            if (bean != null) {
                                                list.add(bean)
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -3 -> {
                        error(R.string.get_picture_live_details_error3)
                    }
                    -2 -> {
                        error(R.string.get_picture_live_list_error1)
                    }
                    -1 -> {
                        error(R.string.get_picture_live_details_error1)
                    }
                    else -> {
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<PictureLiveDetailBean>?) {
                // A null result becomes an empty list before the callback runs.
                callback?.invoke(info, result ?: ArrayList())
            }
        })
    }

    /**
     * Loads one page of comments for a live and stores them through commentBeanList. The signed-in
     * user's code is sent, or null when there is none.
     */
    private fun toReadComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val liveId = pictureLiveId(params)
        val page = pageNum(params)
        val ids = circleIds(params)
        val userId = User.self?.uiCode

        // The live id is sent twice: once in the path and once as msg_id in the body.
        helper.post("comment/$liveId", {
            put("msg_id", liveId)
            put("pageNum", page)
            put("ids", ids)
            put("user_id", userId)
        }, object : ICReaderParser<ArrayList<CommentBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CommentBean>) -> Unit, error: (Int) -> Unit) {
                // Code -3 is treated as success with no comments. Codes -2 and -1 report error
                // strings. Code 1 parses the array the same way as the other list reads.
                when (code) {
                    1 -> {

                        val list = ArrayList<CommentBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                JSONArray(result).apply {
                                    for (i in 0 until length()) {
                                        val json = getString(i)
                                        if ("null" != json && json != null) {
                                            val bean = if (!KJsonUtils.canUse(json)) {
                                                null
                                            } else {
                                                Gson().fromJson<CommentBean>(json, CommentBean::class.java)
                                            }
                                            if (bean != null) {
                                                list.add(bean)
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        complete(list)
                    }
                    -3 -> {
                        complete(ArrayList())
                    }
                    -2 -> {
                        error(R.string.get_picture_live_details_error1)
                    }
                    -1 -> {
                        error(R.string.get_picture_live_list_error1)
                    }
                    else -> {
                    }
                }
            }

            // The list, which may be null, is stored without a fallback.
            override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {
                helper.onComplete(info) {
                    commentBeanList(this, result)
                }
            }
        })
    }

    /**
     * Posts a new comment or a reply. The topic_comment fields name the comment being answered and
     * the root of its thread.
     */
    private fun toCommentContent(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("comment/addComment", {
            put("msg_id", pictureLiveId(params))
            put("comment_user", commentUserId(params))
            put("comment", message(params))
            put("topic_comment_id", topicCommentId(params))
            put("topic_comment_user", topicCommentUser(params))
            put("topic_comment_rootId", topicCommentRootId(params))

            // The type is always 8 for comments sent from this reader.
            put("type", 8)
        }, object : ICReaderParser<CommentVo?>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (CommentVo?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> {
                        // An unusable result completes with null, and onComplete then stores
                        // nothing.
                        complete(if (!KJsonUtils.canUse(result)) {
                            null
                        } else {
                            Gson().fromJson<CommentVo>(result, CommentVo::class.java)

                        })

                    }
                    -3 -> {
                        error(R.string.comment_picture_live_error3)
                    }
                    -2 -> {
                        error(R.string.comment_picture_live_error2)
                    }
                    -1 -> {
                        error(R.string.comment_picture_live_error1)
                    }
                }
            }

            // Only a parsed CommentVo is stored; a null result leaves the receiver without one.
            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    if (result != null) {
                        commentVo(this, result)
                    }
                }
            }
        })
    }

    /**
     * 删除评论
     */
    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Sends the comment id and user id taken from params. On code 1 it completes with the
        // server's message text.
        helper.post("comment/delComment", {
            put("comment_id", commentId(params))
            put("user_id", userId(params))
        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> {
                        complete(msg)
                    }
                    -1 -> {
                        error(R.string.del_picture_live_comment_error)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // The completion block is empty, so success is signalled only by completion
                // itself; no value is stored on the receiver.
                helper.onComplete(info) {
                }
            }
        })

    }

    /**
     * Changes the praise state of a comment. The id comes from the commentVo nested in the
     * CommentBean passed in params.
     */
    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any>) {

        helper.post("comment/changePraise", {
            put("comment_id", commentBean(params).commentVo.id)
            put("user_id", userId(params))
            put("praise_type", changePraiseType(params))
            put("user_name", username(params))

        }, object : ICReaderParser<ChangePraiseResult?>() {

            override fun onParse(code: Int,
                                 msg: String,
                                 result: String?,
                                 complete: (ChangePraiseResult?) -> Unit,
                                 error: (Int) -> Unit) {
                // Code 1 parses a ChangePraiseResult, or gives null if the text is unusable. Codes
                // -4 and -3 use change_praise strings, and -2 and -1 use the del_comment strings.
                when (code) {
                    1 -> {
                        complete(if (!KJsonUtils.canUse(result)) {
                            null
                        } else {
                            Gson().fromJson<ChangePraiseResult>(result, ChangePraiseResult::class.java)

                        })

                    }
                    -4 -> {
                        error(R.string.change_praise_error3)
                    }
                    -3 -> {
                        error(R.string.change_praise_error5)
                    }
                    -2 -> {
                        error(R.string.del_comment_error2)
                    }
                    -1 -> {
                        error(R.string.del_comment_error1)
                    }
                }

            }

            // A null result, from code 1 with unusable text, stores nothing.
            override fun onComplete(info: KRequestInfo, result: ChangePraiseResult?) {
                helper.onComplete(info) {
                    if (result != null) {
                        changePraiseResult(this, result)
                    }
                }
            }
        })
    }

    /**
     * Rewards a live with score points. The live id appears both in the path and as the id field,
     * and the user comes from User.self rather than from params.
     */
    private fun toReward(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val userId = User.self?.uiCode

        helper.post("pictureLive/reward/" + rewardPictureLiveId(params), {
            put("id", rewardPictureLiveId(params))
            put("user_id", userId)
            put("title", rewardPictureLiveTile(params))
            put("score", rewardScore(params))

        }, object : ICReaderParser<String>() {

            override fun onParse(code: Int,
                                 msg: String,
                                 result: String?,
                                 complete: (String) -> Unit,
                                 error: (Int) -> Unit) {
                // Code 1 completes with the server message. Codes -4 through -1 each map to their
                // own reward error string.
                when (code) {
                    1 -> {
                        complete(msg)
                    }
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
                        error(R.string.reward_score_error1)
                    }
                }

            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) {
                    // The server message string is stored on the receiver through the result
                    // setter.
                    result(this, result)
                }
            }
        })
    }

    /**
     * Shares a live. The PictureLiveBean from params is assigned to IShareBean, so it must
     * implement that interface. This handler receives no helper, so nothing is written back
     * through one.
     */
    private fun toShare(params: HashMap<String, Any>){
        val shareBean: IShareBean = pictureLiveBean(params)
        val type = shareType(params)
        toShare(shareBean, type)
    }
}
