/*
 * Handles video requests from the app. onRequest picks a handler by its string key. Each handler
 * builds form fields, posts them through the KDelReader.Helper and uses an ICReaderParser to turn
 * the server's status code and JSON body into a typed value. That value is either passed to
 * complete or replaced by a string resource given to error, and onComplete then writes it into the
 * helper's result map. Handlers that need a video read it from params through checkVod, and they
 * send the current user's uiCode, which is null when User.getSelf() returns null.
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
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.contentDetail
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.app.bean.iTypeList
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.scenic.anko.vodDetailBeanList
import com.talralio.guilin.enjoy.scenic.anko.vodId
import com.talralio.guilin.enjoy.scenic.anko.vodMtableId
import com.talralio.guilin.enjoy.share.IShareBean
import com.talralio.guilin.enjoy.video.been.Vod
import com.talralio.guilin.enjoy.video.been.VodType
import com.talralio.guilin.enjoy.video.been.vodBean.VodDetailListBean
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable

/**
 * Has no fields, so the only state a request carries is what its post lambdas and parser objects
 * capture, such as the Vod, the user or the list position.
 */
class VodReader : CReader() {

    /**
     * The when has no else branch, so a key that matches no branch sends no request and never
     * calls helper.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any?>) {
        when(key){
            //获取首页所有数据的逻辑
            "Vod.Root" -> toReadRoot(helper)
            //跳转分享到视频分享界面的逻辑
            "Vod.ToShare" -> toShare(helper,params)
            //获取视频列表的逻辑
            "Vod.ToGetDetailList" -> toGetDetailList(helper,params)
            "Vod.ToGetHonestList" -> toGetHonestList(helper,params)
            //视频点赞或踩的逻辑
            "Vod.ChangePraise" -> toChangePraise(helper,params)
            //收藏或移除收藏的逻辑
            "Vod.ToCollection" -> toCollection(helper,params)
            //获取视频类型列表的逻辑
            "Vod.ReadList" -> toReadTypeList(helper)
            //获取视频评论列表的逻辑
            "Vod.ReadComment" -> toReadCommentList(helper,params)
            //评论回复的逻辑
            "Vod.ToReplyComment" -> toReplyComment(helper,params)
            //删除评论的逻辑
            "Vod.ToDeleteComment" -> toDeleteComment(helper,params)
            "Vod.ToCommentContent" -> toCommentContent(helper,params)
            //通过视频类型请求视频的列表
            "Vod.ReadListByType" -> toReadListByType(helper,params)
            //获取视频详情的逻辑
            "Vod.ReadDetail" -> toReadDetail(helper,params)
        }
    }

    /**
     * Chains two requests into one shared map. The type list is loaded first, and only its first
     * entry has its videos loaded. The helper is completed once, either right after the type
     * request or after the video request.
     */
    private fun toReadRoot(helper: KDelReader.Helper){
        val map = HashMap<String,Any?>()
        toReadTypeList(helper){
            info, data ->
            iTypeList(map,data)
            // With no types there is nothing to load, so the helper completes with the type
            // request's info and a map that holds only the empty type list.
            if(data.isEmpty()){
                helper.onComplete(info, map)
                return@toReadTypeList
            }
            val type = data[0]
            // Asks for page 1 with a page size of 10 for the first type only. For types [A, B],
            // only A's videos are loaded. The info passed to the helper is infoB, so the status of
            // the type request is not reported in this case.
            toReadListByType(helper,type,10,1){
                infoB,dataB ->
                iType(map,type)
                iTypeBeanList(map,dataB)
                helper.onComplete(infoB,map)
            }
        }
    }

    /**
     * params must hold a VodType under iType, or the cast throws ClassCastException before any
     * request is sent. The page size and page number come from the pageNum and pageId readers.
     */
    private fun toReadListByType(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val type = iType(params) as VodType
        Log.e("type","type.typeKey="+type.typeKey+","+type.typeName+","+type.typeRootKey)
        VodReader@ this.toReadListByType(helper,type, pageNum(params), pageId(params)){
            info,data ->
            helper.onComplete(info) {
                // Stores the type next to the page of videos so that whoever reads the result can
                // tell which type the list belongs to.
                iType(this,type)
                iTypeBeanList(this,data)
            }
        }
    }

    /**
     * 获取视频类型列表的逻辑
     * @param helper 请求的处理着
     */
    private fun toReadTypeList(helper: KDelReader.Helper){
        // Lets the callback overload do the fetch, then stores its list under iTypeList. That list
        // is never null because the callback overload replaces null with an empty list.
        toReadTypeList(helper){
            info,data ->
            helper.onComplete(info) {iTypeList(this,data)}
        }
    }

    /**
     * 获取视频类型列表的逻辑
     * @param helper 请求的处理着
     */
    private fun toReadTypeList(helper: KDelReader.Helper, callback:(info: KRequestInfo, data: ArrayList<VodType>)->Unit){
        // The field builder is empty: the endpoint path alone selects what is returned.
        helper.post(
            "display/showType", {}, object :
            ICReaderParser<ArrayList<VodType>>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<VodType>?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code){
                    1 -> {
                        val list = ArrayList<VodType>()
                        if(KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                val count = jsonArray.length()
                                for (index in 0 until count) {
                                    val resultItem = jsonArray.getString(index)
                                    // JSON null elements come back from getString as the text
                                    // "null" and are skipped. Elements that KJsonUtils.canUse
                                    // rejects are dropped as well.
                                    if (("null" == resultItem) || (resultItem == null)) {
                                        continue
                                    }
                                    val item = if(KJsonUtils.canUse(resultItem)){
                                        Gson().fromJson<VodType>(resultItem,VodType::class.java)
                                    } else null
                                    item?.apply {
                                        list.add(item)
                                    }
                                }
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -1 -> {
                        error(R.string.news_type_error)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<VodType>?) {
                // A null result becomes an empty list, so callers can test isEmpty and index it
                // without null checks. toReadRoot depends on this.
                callback(info , result?:ArrayList())
            }
        })
    }


    /**
     * 请求视频列表
     * @param helper 请求的处理者
     * @param type 视频类型
     * @param pageNum 请求的视频数量
     * @param pageId 当前页数
     * @param callback 请求的回调
     */
    fun toReadListByType(helper: KDelReader.Helper,type: VodType, pageNum: Int,pageId: Int, callback: (info: KRequestInfo, data: ArrayList<Vod>?) -> Unit) {
        // Unlike the private handlers, this reports through callback instead of helper.onComplete.
        // This lets toReadRoot merge its result into a shared map, while toReadListByType(params)
        // stores it directly.
        val typeKey = type.typeKey
        // typeKey is sent twice: in the URL path and as the displayType field. The root key goes
        // as rootType.
        helper.post("display/index/$typeKey", {
            put("pageNum",pageNum)
            put("displayType",typeKey)
            put("rootType",type.typeRootKey)
            put("page",pageId)
            val user = User.getSelf()
            put("user_id",user?.uiCode)
        }, object : ICReaderParser<ArrayList<Vod>>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<Vod>?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code){
                    1 -> {
                        val list = ArrayList<Vod>()
                        if(KJsonUtils.canUse(result)){
                            try {
                                val array = JSONArray(result)
                                for(index in 0 until array.length()){
                                    val itemData = array.getString(index)
                                    if(("null" == itemData) || (itemData == null)){
                                        continue
                                    }
                                    val item = if(KJsonUtils.canUse(itemData)){
                                        Gson().fromJson<Vod>(itemData,Vod::class.java)
                                    } else null
                                    item?.apply{
                                        list.add(this)
                                    }
                                }
                            }catch (ex: JSONException){
                                ex.printStackTrace()
                            }
                        }
                        // A status of 1 with an empty or unusable body still completes, with an
                        // empty list.
                        complete(list)
                    }
                    -1 -> {
                        error(R.string.show_vod_by_type_error1)
                    }
                    -2 -> {
                        error(R.string.show_vod_by_type_error2)
                    }
                    -3 -> {
                        error(R.string.show_vod_by_type_error3)
                    }
                    -4 -> {
                        error(R.string.show_vod_by_type_error4)
                    }
                    -5 -> {
                        error(R.string.show_vod_by_type_error5)
                    }
                }
            }

            override fun onComplete(
                info: KRequestInfo,
                result: ArrayList<Vod>?
            ) {
                // The result is passed on unchanged and can be null, unlike toReadTypeList, which
                // always substitutes an empty list.
                callback(info,result)
            }
        })
    }


    /**
     * Sends the same request shape as toReadListByType, but with a fixed display type of 117 and
     * root type of 10 instead of values from a VodType. The parsed list is stored under
     * iTypeBeanList, with no iType entry.
     */
    private fun toGetHonestList(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val pageNum = pageNum(params)
        val pageId = pageId(params)
        helper.post("display/index/117", {
            put("pageNum",pageNum)
            put("displayType",117)
            put("rootType",10)
            put("page",pageId)
            val user = User.getSelf()
            put("user_id",user?.uiCode)
        }, object : ICReaderParser<ArrayList<Vod>>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<Vod>?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code){
                    1 -> {
                        val list = ArrayList<Vod>()
                        if(KJsonUtils.canUse(result)){
                            try {
                                val array = JSONArray(result)
                                for(index in 0 until array.length()){
                                    val itemData = array.getString(index)
                                    if(("null" == itemData) || (itemData == null)){
                                        continue
                                    }
                                    val item = if(KJsonUtils.canUse(itemData)){
                                        Gson().fromJson<Vod>(itemData,Vod::class.java)
                                    } else null
                                    item?.apply{
                                        list.add(this)
                                    }
                                }
                            }catch (ex: JSONException){
                                ex.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                    -1 -> {
                        error(R.string.show_vod_by_type_error1)
                    }
                    -2 -> {
                        error(R.string.show_vod_by_type_error2)
                    }
                    -3 -> {
                        error(R.string.show_vod_by_type_error3)
                    }
                    -4 -> {
                        error(R.string.show_vod_by_type_error4)
                    }
                    -5 -> {
                        error(R.string.show_vod_by_type_error5)
                    }
                }
            }

            override fun onComplete(
                info: KRequestInfo,
                result: ArrayList<Vod>?
            ) {
                helper.onComplete(info){
                    iTypeBeanList(this,result)
                }
            }
        })
    }


    /**
     * Any value that is not a Vod, null included, throws RuntimeException. Because every caller
     * runs this before posting, a request without a Vod fails before reaching the network.
     */
    private fun checkVod(obj: Serializable?): Vod =
        when (obj){
            is Vod -> obj
            else -> throw RuntimeException()
        }

    private fun getUser(): User? =
        User.getSelf()

    /**
     * The Vod comes from contentBeanI().any rather than serializable(), unlike the comment
     * handlers. Its globalKey is used both in the path and as mTabelID.
     */
    private fun toReadDetail(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val user = getUser()
        val vod = checkVod(params.contentBeanI().any)
        val globalKey = vod.globalKey
        helper.post("display/showHotComment/$globalKey", {
            put("mTabelID",globalKey)
            put("user_id",user?.uiCode)
        }, object: ICReaderParser<ContentDetail>(){
            // code and msg are ignored here. Whatever the status, this completes with a
            // ContentDetail, and the comment list is empty when the body is unusable.
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ContentDetail?) -> Unit,
                error: (Int) -> Unit
            ) {
                val commentList = ArrayList<CommentVo>()
                if(KJsonUtils.canUse(result)){
                    try {
                        val jsonArray = JSONArray(result)
                        // For an empty array the range is 0..-1, which is empty, so nothing is
                        // added.
                        for (index in 0..(jsonArray.length() - 1)) {
                            val itemStr = jsonArray.getString(index)
                            if (("null" == itemStr) || (itemStr == null)) {
                                continue
                            }
                            val item = if(KJsonUtils.canUse(itemStr)){
                                Gson().fromJson<CommentVo>(itemStr,CommentVo::class.java)
                            } else null
                            item?.apply {
                                commentList.add(item)
                            }
                        }
                    }
                    catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                // Only the comments come from the server. The id and video URL are copied from the
                // Vod already in params, and the remaining fields are fixed as null, -1 and false.
                val contentDetail = ContentDetail(
                    vod.beanId,
                    vod.videoUrl,
                    null,null,null,-1,
                    false,
                    commentList
                )
                complete(contentDetail)
            }

            override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
                helper.onComplete(info) {
                    this.contentDetail(result)
                }
            }
        })

    }

    /**
     * The page size is fixed at 20 rather than read from params, and the ids value from params is
     * passed through to the server unchanged.
     */
    private fun toReadCommentList(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val vod = checkVod(params.serializable())
        val keyId = vod.globalKey
        val user = getUser()
        helper.post("comment/$keyId",{
            put("msg_id",keyId)
            put("pageNum",20)
            put("ids",params.ids())
            put("user_id",user?.uiCode)
        }, object : ICReaderParser<ArrayList<CommentBean>>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<CommentBean>?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code) {

                    1 -> {
                        val resultList = ArrayList<CommentBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val jsonArray = JSONArray(result)
                                val count = jsonArray.length()
                                for (index in 0 until count) {
                                    val resultItem = jsonArray.getString(index)
                                    if (("null" == resultItem) || (resultItem == null)) {
                                        continue
                                    }
                                    val item = if(KJsonUtils.canUse(resultItem)){
                                        Gson().fromJson<CommentBean>(
                                            resultItem,
                                            CommentBean::class.java
                                        )
                                    } else null
                                    if (item != null) {
                                        resultList.add(item)
                                    }
                                }
                            }
                            catch (ex: JSONException) {
                                ex.printStackTrace()
                            }

                        }
                        complete(resultList)
                    }
                    -1 -> {
                        error(R.string.all_comment_error1)
                    }

                    -2 -> {
                        error(R.string.vod_all_comment_error2)

                    }

                    -3 -> {
                        //没有评论
                        complete(null)
                    }
                }
            }

            // For status -3 (no comments) result is null, so commentBeanList receives null. An
            // empty page therefore reaches the caller as a success, not through error.
            override fun onComplete(info: KRequestInfo, result: ArrayList<CommentBean>?) {
                helper.onComplete(info) {
                    commentBeanList(this,result)
                }
            }
        })

        }

    /**
     * Posts a top-level comment: all three topic_* fields are null, and it sends the same type
     * value of 6 as toReplyComment.
     */
    private fun toCommentContent(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val vod = checkVod(params.serializable())
        val user = getUser()
        helper.post("comment/addComment", {
            put("msg_id",vod.globalKey)
            put("comment_user",user?.uiCode)
            put("topic_comment_id",null)
            put("comment",params.content())
            put("topic_comment_user",null)
            put("topic_comment_rootId",null)
            put("type",6)
        }, object : ICReaderParser<CommentVo>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (CommentVo?) -> Unit,
                error: (Int) -> Unit
            ) {
                when(code){
                    -1 -> {
                        error(R.string.add_vod_comment_error1)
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
                    // On success the body is a single CommentVo object, not an array. An unusable
                    // body completes with null.
                    1 -> {
                        val commentItem = when (KJsonUtils.canUse(result)){
                            true -> Gson().fromJson<CommentVo>(result, CommentVo::class.java)
                            false -> null
                        }
                        complete(commentItem)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    // When result is null, commentVo is left unset and the caller receives only
                    // info.
                    if(result != null) {
                        commentVo(this, result)
                    }
                }
            }
        })

    }


    /**
     * Uses the same endpoint as toCommentContent, but fills the topic_* fields from the comment
     * being answered, which is read through commentVo().
     */
    private fun toReplyComment(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val replyComment = params.commentVo()
        val vod = checkVod(params.serializable())
        val user = getUser()
        // Keeps every reply under one root. Replying to comment 42 whose rootId is 0 sends root
        // 42. Replying to reply 57 whose rootId is 42 sends topic_comment_id 57 and root 42.
        val commentId = when(replyComment.rootId == 0L) {
            true -> replyComment.id
            false -> replyComment.rootId
        }
        helper.post("comment/addComment", {
            put("msg_id",vod.globalKey)
            put("comment_user",user?.uiCode)
            // topic_comment_id is always the comment being answered directly, even when the root
            // is a different comment.
            put("topic_comment_id",replyComment.id)
            put("comment",params.content())
            put("topic_comment_user",replyComment.comment_user)
            put("topic_comment_rootId",commentId)
            put("type",6)
        }, object : ICReaderParser<CommentVo>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (CommentVo?) -> Unit,
                error: (Int) -> Unit
            ) {
                when(code){
                    -1 -> {
                        error(R.string.add_vod_comment_error1)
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
                        val commentItem = when (KJsonUtils.canUse(result)){
                            true -> Gson().fromJson<CommentVo>(result, CommentVo::class.java)
                            false -> null
                        }
                        complete(commentItem)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: CommentVo?) {
                helper.onComplete(info) {
                    if(result != null) {
                        commentVo(this, result)
                    }
                }
            }
        })

    }


    /**
     * Sends only the comment's id and the current user's uiCode. The body returned on success is
     * passed to complete, but onComplete drops it.
     */
    private fun toDeleteComment(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val replyComment = params.commentVo()
        helper.post("comment/delComment", {
            put("comment_id",replyComment.id)
            val user = getUser()
            put("user_id",user?.uiCode)
        }, object : ICReaderParser<String>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (String?) -> Unit,
                error: (Int) -> Unit
            ) {
                when(code){
                    -1 -> {
                        error(R.string.del_comment_error1)
                    }
                    -2-> {
                        error(R.string.del_comment_error2)
                    }
                    -3-> {
                        error(R.string.del_comment_error3)
                    }
                    1 -> {
                        complete(result)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // Nothing is written into the result map, so the caller learns the outcome only
                // from info.
                helper.onComplete(info)
            }
        })
    }

    /**
     * Makes no request. The Vod must also implement IShareBean, or the cast throws. The share
     * module's top-level toShare handles the rest with the given share type.
     */
    private fun toShare(helper: KDelReader.Helper,params: HashMap<String, Any?>){
        val vod = checkVod(params.serializable()) as IShareBean
        val shareType = params.shareType()
        com.talralio.guilin.enjoy.share.toShare(vod,shareType)
    }

    /**
     * Acts on the comment read through commentVo(), sending that comment's id and the praise type
     * from params.
     */
    private fun toChangePraise(helper: KDelReader.Helper,params: HashMap<String, Any?>){
        val vodComment = params.commentVo()
        val userId = User.getSelf()?.uiCode
        val userName = User.getSelf()?.uiName
        val praiseType = params.praiseType()
        helper.post("comment/changePraise", {
            put("comment_id",vodComment.id)
            put("user_id",userId)
            put("praise_type",praiseType)
        }, object : ICReaderParser<PraiseBean>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (PraiseBean?) -> Unit, error: (Int) -> Unit) {
                when(code){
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
                        // The body is a single PraiseBean object. When the body is unusable,
                        // complete gets null and onComplete stores nothing.
                        val resultItem = when(KJsonUtils.canUse(result)){
                            true -> Gson().fromJson<PraiseBean>(result,PraiseBean::class.java)
                            false -> null
                        }
                        complete(resultItem)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: PraiseBean?) {
                helper.onComplete(info){
                    if(result != null) {
                        praiseBean(this, result)
                    }
                }
            }
        })
    }

    /**
     * The list position is captured from params before posting, so the same value is returned in
     * onComplete.
     */
    private fun toCollection(helper: KDelReader.Helper, params: HashMap<String, Any?>){
        val userId = User.getSelf()?.uiCode
        val vod = checkVod(params.serializable())
        val position = params.position()
        // beanId is used in the path and as display_id, and globalKey is sent as mTabelID. The
        // title, image, video path and time are sent along so the server has the listing fields.
        helper.post("display/changeCollection/" + vod.beanId, {
            put("user_id",userId)
            put("display_id",vod.beanId)
            put("mTabelID",vod.globalKey)
            put("title",vod.title)
            put("header_img",vod.imageUrl)
            put("video_path",vod.videoUrl)
            put("displaySHDate",vod.time)
        }, object : ICReaderParser<String>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (String?) -> Unit,
                error: (Int) -> Unit
            ) {
                when(code){
                    -1 -> {
                        error(R.string.collection_news_error1)
                    }
                    -2 -> {
                        error(R.string.collection_news_error2)
                    }
                    // Statuses 1 and 2 both count as success and complete with the server's msg,
                    // not with the body. The caller can only tell them apart from that text.
                    1 -> {
                        complete(msg)
                    }
                    2 ->{
                        complete(msg)
                    }

                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {

                // Returns msg together with the same Vod and position it was given, so the caller
                // can find and update that entry in its list.
                helper.onComplete(info) {
                    this.result(result)
                    this.serializable(vod)
                    this.position(position)
                }
            }
        })

    }

    /**
     * 获取视频列表
     * @param helper 请求的处理者
     */
    private fun toGetDetailList(helper: KDelReader.Helper,params: HashMap<String, Any?>){

        // vodMtableId is read twice, once for the path and once for mTabelID. videoKey comes from
        // vodId.
        helper.post("display/showDisplay/${params.vodMtableId()}", {
            put("mTabelID",params.vodMtableId())
            val user = User.getSelf()
            put("user_id",user?.uiCode)
            put("pageNum",pageNum(params))
            put("page",pageId(params))
            put("videoKey",params.vodId())
        }, object : ICReaderParser<ArrayList<VodDetailListBean>>() {

            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (ArrayList<VodDetailListBean>?) -> Unit,
                error: (Int) -> Unit
            ) {
                when (code){
                    -1 -> {
                        error(R.string.vod_detail_list_error1)
                    }
                    -2 -> {
                        error(R.string.vod_detail_list_error2)
                    }
                    -3 -> {
                        error(R.string.vod_detail_list_error3)
                    }
                    -4 -> {
                        error(R.string.vod_detail_list_error4)
                    }
                    // On success this parses an array of VodDetailListBean in the same way as the
                    // other list handlers: "null" and unusable items are skipped, and a
                    // JSONException keeps the items parsed so far.
                    1 -> {
                        val list = ArrayList<VodDetailListBean>()
                        if(KJsonUtils.canUse(result)){
                            try{
                                val jsonArray = JSONArray(result)
                                for (index in 0 until jsonArray.length()) {
                                    val jsonStr = jsonArray.getString(index)
                                    if (("null" == jsonStr) || (jsonStr == null)) {
                                        continue
                                    }
                                    val item = if(KJsonUtils.canUse(jsonStr)){
                                        Gson().fromJson<VodDetailListBean>(jsonStr, VodDetailListBean::class.java)
                                    } else null
                                    item?.apply {
                                        list.add(item)
                                    }
                                }
                            }catch (ex: JSONException){
                                ex.printStackTrace()
                            }
                        }
                        complete(list)
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<VodDetailListBean>?) {
                helper.onComplete(info){
                    this.vodDetailBeanList(result)
                }
            }
        })
    }
}
