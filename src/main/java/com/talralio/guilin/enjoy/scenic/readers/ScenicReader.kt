/*
 * Sends scenic-spot and comment requests chosen by a string key and turns each JSON reply into
 * typed results. onRequest sends each key to one private method. Each method builds its POST
 * fields from params with accessor functions, then passes an anonymous ICReaderParser. Its onParse
 * maps the server status code to an error string resource or to a parsed value through complete.
 * Its onComplete stores that value through helper.onComplete using setters such as scenicList or
 * commentVo. Array replies are parsed one element at a time with JSONArray and Gson, and single
 * objects go straight through Gson.
 */
package com.talralio.guilin.enjoy.scenic.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.ImageBean
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.been.imageList
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.scenic.Detail
import com.talralio.guilin.enjoy.scenic.anko.bannerList
import com.talralio.guilin.enjoy.scenic.anko.footPrint
import com.talralio.guilin.enjoy.scenic.anko.footState
import com.talralio.guilin.enjoy.scenic.anko.scenicDetail
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.talralio.guilin.enjoy.scenic.anko.scenicList
import com.talralio.guilin.enjoy.scenic.been.BannerImage
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.talralio.guilin.enjoy.scenic.been.Scenic
import com.talralio.guilin.enjoy.scenic.been.ScenicDetailBean
import com.talralio.guilin.enjoy.scenic.been.ScenicSpot
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotImages
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotProducts
import com.talralio.guilin.enjoy.scenic.weather.ScenicSpotWeather
import com.alribex.library.anko.message
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * Reader for the scenic module. It holds no state of its own, so every request's inputs come from
 * params, or from User.self in two methods.
 */
class ScenicReader : CReader() {
    /**
     * Picks the handler by exact key match. A key not listed falls through the when, so no request
     * is sent and neither callback runs.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Scenic.Index.Banner" -> toReadBanner(helper)
            "Scenic.Index" -> toReadIndex(helper, params)
            "Scenic.ReadDetail" -> toReadScenicDetail(helper, params)
            "Scenic.AddFootPrint" -> toAddFootPrint(helper, params)
            "Scenic.AddComment" -> toAddComment(helper, params)
            "Scenic.DelComment" -> toDelComment(helper, params)
            "Scenic.ChangePraise" -> toChangePraise(helper, params)
            "Scenic.ReadImageById" -> toReadBannerById(helper, params)
            "Scenic.ToReadCommentList" -> toReadCommentList(helper, params)
            "Scenic.ToAddComment" -> addComment(helper, params)
            "Scenic.ToDelComment" -> delComment(helper, params)
            "Scenic.ToChangePraise" -> changePraise(helper, params)
        }
    }

    /**
     * Requests one page of scenic spots, sending the ids and pageNum values taken from params.
     */
    private fun toReadIndex(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("scenicSpot/index", {
            put("ids", ids(params))
            put("pageNum", pageNum(params))
        }, object : ICReaderParser<ArrayList<Scenic>>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<Scenic>?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Only the codes listed are handled. Any other code calls neither complete nor
                // error, so onParse reports nothing for it.
                when (code) {
                    -2 -> error(R.string.net_error_non_info)
                    -1 -> error(R.string.net_error_page)
                    // For code 1, a body that KJsonUtils.canUse rejects completes with an empty
                    // list rather than null, so scenicList always receives a list on this path.
                    1 -> complete(
                        if (!KJsonUtils.canUse(result)) ArrayList() else {
                            val list = ArrayList<Scenic>()
                            // Items parsed before a JSONException stay in the list and the rest
                            // are dropped. For example, if the fourth element fails, three items
                            // are returned. A Gson parse error is not a JSONException, so this
                            // catch does not handle it.
                            try {
                                val array = JSONArray(result)
                                for (i in 0 until array.length()) {
                                    val string = array.getString(i)
                                    // org.json's getString turns a JSON null element into the text
                                    // "null", so that check is what skips null entries. For
                                    // example, [{...},null,{...}] yields two Scenic items.
                                    if ("null" != string && string != null) {
                                        // Elements that canUse rejects are skipped in the same way
                                        // as null ones rather than passed to Gson.
                                        val item: Scenic? = if (!KJsonUtils.canUse(string)) null
                                        else Gson().fromJson(string, Scenic::class.java)
                                        if (item != null) list.add(item)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            list
                        }
                    )
                }
            }

            // Stores the parsed list, or null if onParse passed null, through scenicList on the
            // helper's result.
            override fun onComplete(info: KRequestInfo, result: ArrayList<Scenic>?) {
                helper.onComplete(info) { scenicList(this, result) }
            }
        })
    }

    /**
     * Loads the header banner images and sends no fields. Only code -1 maps to an error here.
     */
    private fun toReadBanner(helper: KDelReader.Helper) {
        helper.post("scenicSpot/showHeader", {}, object : ICReaderParser<ArrayList<BannerImage>>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<BannerImage>?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code) {
                    -1 -> error(R.string.get_banner_error)
                    // Follows the same element-by-element parsing as toReadIndex: rejected or null
                    // elements are skipped, and a rejected body gives an empty list.
                    1 -> complete(
                        if (!KJsonUtils.canUse(result)) ArrayList() else {
                            val list = ArrayList<BannerImage>()
                            try {
                                val array = JSONArray(result)
                                for (i in 0 until array.length()) {
                                    val string = array.getString(i)
                                    if ("null" != string && string != null) {
                                        val item: BannerImage? = if (!KJsonUtils.canUse(string)) null
                                        else Gson().fromJson(string, BannerImage::class.java)
                                        if (item != null) list.add(item)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            list
                        }
                    )
                }
            }

            // The list goes to bannerList unchanged, so an empty list from a rejected body reaches
            // the caller as empty, not null.
            override fun onComplete(info: KRequestInfo, result: ArrayList<BannerImage>?) {
                helper.onComplete(info) { bannerList(this, result) }
            }
        })
    }

    /**
     * The spot id is used twice, once in the path and once as a field. For example, id 12 posts to
     * "scenicSpot/12" with scenicSpot_id=12.
     */
    private fun toReadScenicDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val scenicId = scenicId(params)
        helper.post("scenicSpot/" + scenicId, {
            put("scenicSpot_id", scenicId)
            put("user_id", userId(params))
        }, object : ICReaderParser<ScenicDetailBean>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ScenicDetailBean?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code) {
                    -1 -> error(R.string.scenic_detail_error)
                    // Unlike the list readers, a rejected body completes with null here, which
                    // onComplete then turns into a null Detail.
                    1 -> complete(
                        if (!KJsonUtils.canUse(result)) null else {
                            Gson().fromJson(result, ScenicDetailBean::class.java)
                        }
                    )
                }
            }

            // Flattens the server bean into one Detail object. Missing product or comment lists
            // become empty lists so Detail never gets null for them, while weather may stay null.
            override fun onComplete(info: KRequestInfo, result: ScenicDetailBean?) {
                val c1 = ArrayList<CommentVo>()
                val scenicSpotProducts: ArrayList<ScenicSpotProducts> =
                    result?.scenicSpot_products ?: ArrayList()
                val scenicSpotComments: ArrayList<CommentVo> =
                    result?.scenicSpot_Comments ?: ArrayList()
                val scenicSpotWeather: ScenicSpotWeather? = result?.scenicSpot_weather

                // Copies the comments into a new list c1, so Detail does not share the bean's own
                // comment list.
                scenicSpotComments.forEach { c1.add(it) }
                // When result is null, detail is null but helper.onComplete still runs below. The
                // caller then sees a null scenicDetail instead of an error.
                val detail = result?.let {
                    // The numeric spot id is turned into a String for Detail. The whole scenicSpot
                    // object is also passed through for fields that are not copied out.
                    Detail(
                        scenicId = it.scenicSpot.id.toString(),
                        name = it.scenicSpot.name,
                        describes = it.scenicSpot.describes,
                        footPrint = it.scenicSpot.footprint,
                        images = it.scenicSpot_images,
                        hasFootPrint = it.scenicSpot.hasFootprint,
                        products = scenicSpotProducts,
                        comment = c1,
                        weather = scenicSpotWeather,
                        scenicSpot = it.scenicSpot
                    )
                }
                helper.onComplete(info) { scenicDetail(this, detail) }
            }
        })
    }

    /**
     * Toggles the user's footprint on a spot. The current state is read from params before the
     * request so it can be flipped afterwards.
     */
    private fun toAddFootPrint(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val antonym = footState(params)
        helper.post("scenicSpot/changeFootprint", {
            put("scenicSpot_id", scenicId(params))
            put("user_id", userId(params))
        }, object : ICReaderParser<Int>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (Int?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Code -1 reuses the detail error string, and -2 uses the footprint error string.
                when (code) {
                    -1 -> error(R.string.scenic_detail_error)
                    -2 -> error(R.string.scenic_add_foot_error)
                    1 -> {
                        // The body is read as a number through Float so a decimal reply still
                        // works. For example, "15.0" becomes 15 and is stored as the new footprint
                        // count. A non-numeric body makes toFloat throw NumberFormatException.
                        complete(result?.toFloat()?.toInt())
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: Int?) {
                helper.onComplete(info) {
                    // The request toggles the footprint, so the stored state is flipped
                    footState(this, !antonym)
                    // The count is only stored when the reply had a body. The state flip above
                    // happens either way.
                    result?.let { r -> footPrint(this, r) }
                }
            }
        })
    }

    /**
     * Posts a comment on a spot with type 2. The topic comment id, user and root id fields come
     * from params to place the comment in a reply thread. The commenting user comes from
     * userId(params).
     */
    private fun toAddComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("comment/addComment", {
            put("msg_id", scenicId(params))
            put("comment_user", userId(params))
            put("comment", message(params))
            put("topic_comment_id", topicCommentId(params))
            put("topic_comment_user", topicCommentUser(params))
            put("topic_comment_rootId", topicCommentRootId(params))
            put("type", 2)
        }, object : ICReaderParser<CommentVo>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (CommentVo?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Codes -1, -2 and -3 each map to their own error string. Code 1 parses the new
                // comment for the caller.
                when (code) {
                    -1 -> error(R.string.scenic_add_comment_error1)
                    -2 -> error(R.string.scenic_add_comment_error2)
                    -3 -> error(R.string.scenic_add_comment_error3)
                    1 -> {
                        complete(
                            if (!KJsonUtils.canUse(result)) null
                            else Gson().fromJson(result, CommentVo::class.java)
                        )
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                // commentVo is only set when a comment was parsed. A null result leaves it unset
                // but still completes the request.
                helper.onComplete(info) { result?.let { r -> commentVo(this, r) } }
            }
        })
    }

    /**
     * Deletes the comment described by the CommentVo in params. That object is read before
     * posting, so its id must already be present in params.
     */
    private fun toDelComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val vo = commentVo(params)
        helper.post("comment/delComment", {
            put("comment_id", vo.id)
            put("user_id", userId(params))
        }, object : ICReaderParser<String>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (String?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code) {
                    -1 -> error(R.string.scenic_del_comment_error)
                    // The raw body is passed on unchanged, but onComplete below ignores it.
                    1 -> complete(result)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // Only signals completion; the reply body is not stored on the result.
                helper.onComplete(info)
            }
        })
    }

    /**
     * Changes the praise on a comment. The comment id, praise type and user name come from params
     * under the circle accessor names.
     */
    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("comment/changePraise", {
            put("comment_id", circleCommentId(params))
            put("user_id", userId(params))
            put("praise_type", praiseType(params))
            put("user_name", username(params))
        }, object : ICReaderParser<ChangePraiseResult>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ChangePraiseResult?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Code -3 reuses the footprint error string, and codes -1, -2 and -4 have their
                // own praise error strings.
                when (code) {
                    -1 -> error(R.string.scenic_add_praise_error1)
                    -2 -> error(R.string.scenic_add_praise_error2)
                    -3 -> error(R.string.scenic_add_foot_error)
                    -4 -> error(R.string.scenic_add_praise_error4)
                    1 -> {
                        complete(
                            if (!KJsonUtils.canUse(result)) null
                            else Gson().fromJson(result, ChangePraiseResult::class.java)
                        )
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ChangePraiseResult?) {
                // Stores the parsed ChangePraiseResult, or null when the body was rejected,
                // through changePraiseResult.
                helper.onComplete(info) { changePraiseResult(this, result) }
            }
        })
    }

    /**
     * Despite the key name, this calls the same scenic detail endpoint as toReadScenicDetail and
     * keeps only the images. The user id comes from the current User.self, not from params.
     */
    private fun toReadBannerById(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // params must hold a ScenicSpot under the serializable key. Any other type fails this cast
        // with a ClassCastException before a request is sent.
        val scenicId = (serializable(params) as ScenicSpot).id
        val userId = User.self?.userCode
        helper.post(
            "scenicSpot/" + scenicId,
            {
                put("scenicSpot_id", scenicId)
                // If no user is logged in, User.self is null, so userId is null and null is passed
                // as the user_id field.
                put("user_id", userId)
            },
            object : ICReaderParser<ScenicDetailBean>() {
                override fun onParse(
                    code: Int,
                    msg: String,
                    result: String?,
                    complete: (ScenicDetailBean?) -> Unit,
                    error: (Int) -> Unit
                ) {
                    when (code) {
                        -1 -> error(R.string.scenic_detail_error)
                        1 -> complete(
                            if (!KJsonUtils.canUse(result)) null else {
                                Gson().fromJson(result, ScenicDetailBean::class.java)
                            }
                        )
                    }
                }

                // Turns each ScenicSpotImages entry into an ImageBean whose URL is built by
                // UrlI.mergeImageUrl from disk_url. A null result or missing image list gives an
                // empty imageList rather than null.
                override fun onComplete(info: KRequestInfo, result: ScenicDetailBean?) {
                    val images: java.util.ArrayList<ScenicSpotImages>? = result?.scenicSpot_images
                    val imageList = java.util.ArrayList<ImageBean>()
                    images?.forEach { img ->
                        imageList.add(ImageBean(UrlI.mergeImageUrl(img.disk_url), img.name))
                    }
                    helper.onComplete(info) { imageList(this, imageList) }
                }
            }
        )
    }

    /**
     * Reads one page of comments for a spot. The spot id is used in the path and again as msg_id,
     * for example id 7 posts to "comment/7" with msg_id=7.
     */
    private fun toReadCommentList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val id = scenicId(params)
        helper.post(
            "comment/" + id,
            {
                put("msg_id", scenicId(params))
                put("pageNum", pageNum(params))
                put("ids", ids(params))
                put("user_id", userId(params))
            }, object : ICReaderParser<ArrayList<CommentBean>>() {
                override fun onParse(
                    code: Int,
                    msg: String,
                    result: String?,
                    complete: (ArrayList<CommentBean>?) -> Unit,
                    error: (Int) -> Unit
                ) {
                    // Code -3 is treated as an empty page, not a failure, so the caller gets an
                    // empty list instead of an error.
                    when (code) {
                        -1 -> error(R.string.scenic_all_comment_error1)
                        -2 -> error(R.string.scenic_all_comment_error2)
                        -3 -> complete(ArrayList())
                        1 -> {
                            // Uses the same element-by-element parsing as the other list readers.
                            // Null or rejected elements are skipped and items parsed before a
                            // JSONException are kept.
                            val array: ArrayList<CommentBean>? =
                                if (!KJsonUtils.canUse(result)) ArrayList() else {
                                    val list = ArrayList<CommentBean>()
                                    try {
                                        val jsonArray = JSONArray(result)
                                        for (i in 0 until jsonArray.length()) {
                                            val string = jsonArray.getString(i)
                                            if ("null" != string && string != null) {
                                                val item: CommentBean? = if (!KJsonUtils.canUse(string)) null
                                                else Gson().fromJson(string, CommentBean::class.java)
                                                if (item != null) list.add(item)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    list
                                }
                            complete(array)
                        }
                    }
                }

                // Stores the comment list through commentBeanList, which here is an empty list or
                // a parsed list and never null.
                override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {
                    helper.onComplete(info) { commentBeanList(this, result) }
                }
            })
    }

    /**
     * Sends the same fields as toAddComment, except comment_user comes from User.self's uiCode
     * instead of userId(params). If no user is logged in, that field is null.
     */
    private fun addComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("comment/addComment", {
            put("msg_id", scenicId(params))
            put("comment_user", User.self?.uiCode)
            put("comment", message(params))
            put("topic_comment_id", topicCommentId(params))
            put("topic_comment_user", topicCommentUser(params))
            put("topic_comment_rootId", topicCommentRootId(params))
            put("type", 2)
        }, object : ICReaderParser<CommentVo>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (CommentVo?) -> Unit,
                error: (Int) -> Unit
            ) {
                // The error codes and parsing match toAddComment, so the caller can handle both
                // keys the same way.
                when (code) {
                    -1 -> error(R.string.scenic_add_comment_error1)
                    -2 -> error(R.string.scenic_add_comment_error2)
                    -3 -> error(R.string.scenic_add_comment_error3)
                    1 -> {
                        complete(
                            if (!KJsonUtils.canUse(result)) null
                            else Gson().fromJson(result, CommentVo::class.java)
                        )
                    }
                }
            }

            // As in toAddComment, commentVo is set only when a comment was parsed.
            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) { result?.let { r -> commentVo(this, r) } }
            }
        })
    }

    /**
     * Deletes a comment by the id from circleCommentId(params), not from a CommentVo as
     * toDelComment does. Callers of this key must supply that id.
     */
    private fun delComment(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("comment/delComment", {
            put("comment_id", circleCommentId(params))
            put("user_id", userId(params))
        }, object : ICReaderParser<String>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (String?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code) {
                    -1 -> error(R.string.scenic_del_comment_error)
                    // Code 1 passes the raw body on, but onComplete below does not store it.
                    1 -> complete(result)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // Only signals completion; nothing from the reply is stored on the result.
                helper.onComplete(info)
            }
        })
    }

    /**
     * Sends the same fields and handles the same codes as toChangePraise, so both keys give the
     * same result through changePraiseResult.
     */
    private fun changePraise(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        helper.post("comment/changePraise", {
            put("comment_id", circleCommentId(params))
            put("user_id", userId(params))
            put("praise_type", praiseType(params))
            put("user_name", username(params))
        }, object : ICReaderParser<ChangePraiseResult>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ChangePraiseResult?) -> Unit,
                error: (Int) -> Unit
            ) {
                // Code -3 reuses the footprint error string, just as in toChangePraise.
                when (code) {
                    -1 -> error(R.string.scenic_add_praise_error1)
                    -2 -> error(R.string.scenic_add_praise_error2)
                    -3 -> error(R.string.scenic_add_foot_error)
                    -4 -> error(R.string.scenic_add_praise_error4)
                    1 -> {
                        complete(
                            if (!KJsonUtils.canUse(result)) null
                            else Gson().fromJson(result, ChangePraiseResult::class.java)
                        )
                    }
                }
            }

            // Stores the parsed praise result, or null when canUse rejected the body.
            override fun onComplete(info: KRequestInfo, result: ChangePraiseResult?) {
                helper.onComplete(info) { changePraiseResult(this, result) }
            }
        })
    }
}
