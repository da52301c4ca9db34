/*
 * Turns comment, reply, praise and delete events from a personal news details screen into named
 * requests, and loads the news details when the view is parsed or refreshed. listEventTypes
 * registers the event names. handleEvent receives those events and reads each event's map through
 * helper readers. It then either calls request itself or passes the values to a private helper
 * that builds the request object. Each request object gets this manager. The current user's code
 * and name are read from User.self anew for each event, and some branches do nothing while they
 * are null.
 */
package com.talralio.guilin.enjoy.personal

import android.util.Log

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.personal.anko.personalNews
import com.talralio.guilin.enjoy.personal.anko.userNewsBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveAllCommentBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveAllCommentBean
import com.talralio.guilin.enjoy.scenic.anko.allCommentBean
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class PersonalNewsDetailsFragmentMgr : CFragmentMgr() {

    /**
     * Calls super first so the base class can register its own types, then appends this screen's
     * types. Each name added here has a matching branch in handleEvent, so a new name needs both a
     * line here and a branch there.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)

        types.add("change_praise")
        types.add("comment_circle")
        types.add("to_reply_circle")
        types.add("comment.to_thumbs_up")
        types.add("comment.to_thumbs_down")
        types.add("comment.to_reply_root")
        types.add("comment.to_delete_root")
        types.add("comment.to_reply_child")
        types.add("comment.to_delete_child")
        types.add("to_reply_circle_comment")
        types.add("to_delete_circle_comment")
        types.add("to_circle_praise")

        types.add("to_thumbs_up_news_comment")
        types.add("to_thumbs_down_news_comment")
        types.add("to_reply_news_comment_root")
        types.add("to_reply_news_comment_child")
        types.add("to_delete_news_comment_child")

        types.add("to_thumbs_up_picture_live_comment")
        types.add("to_thumbs_down_picture_live_comment")
        types.add("to_reply_picture_live_comment_root")
        types.add("to_reply_picture_live_comment_child")
        types.add("to_delete_picture_live_comment_root")
        types.add("to_delete_picture_live_comment_child")

    }

    /**
     * Runs super first, then dispatches on the event name. User.self is read once here. uid and
     * name stay null when no user is set, and the branches that check them then drop the event
     * without a request.
     */
    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        val self = User.self
        val uid = self?.uiCode
        val name = self?.uiName

        // In most branches, param is cast to HashMap<String, Any> so that readers such as
        // position(it) and iComment(it) accept it. A param that is not a HashMap throws
        // ClassCastException at that cast.
        when (type) {


            "to_delete_news_comment_child" -> {
                    // This branch has no uid check, unlike the scenic and picture live delete
                    // branches.
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>

                            // The comment to delete must be a CommentVo, or this cast throws.
                            val childComment = iComment(it) as CommentVo

                            val itemPosition = position(it)
                            val newsComment = commentBean(it)

                            // The comment, its bean and its list position all go to the request,
                            // so the list can be updated there.
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "News.ToDeleteComment",
                                    DeleteNewsCommentRequest(this@PersonalNewsDetailsFragmentMgr, childComment, newsComment, itemPosition)
                            )

                    }
            }


            "to_thumbs_down_picture_live_comment", "to_thumbs_up_picture_live_comment" -> {

                    // Both the user code and name are needed. If either is missing, the praise
                    // event is ignored.
                    if (uid != null && name != null) {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>
                        // The praise or tread choice comes from praiseType(it), so one branch
                        // serves both event names.
                        changePictureLivePraise(
                                pictureLiveAllCommentBean(it),
                                uid,
                                name,
                                praiseType(it),
                                position(it)
                        )

                    }
                }

            }


            "comment.to_delete_root" -> {

                    // Root deletion passes null as the comment. delComment then takes the id from
                    // the bean's scenicSpotCommentVo.
                    if (uid != null) {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>
                        delComment(allCommentBean(it), uid, null)
                    }
                }

            }


            "comment.to_delete_child" -> {

                    if (uid != null) {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>
                        // Child deletion passes the child comment, and its id is the one deleted.
                        delComment(allCommentBean(it), uid, iComment(it))
                    }
                }

            }


            "comment.to_thumbs_down", "comment.to_thumbs_up" -> {

                    if (uid != null && name != null) {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>
                        // The event name is not passed on. Whether this is a praise or a tread is
                        // read from the map through praiseType(it).
                        changePraise(allCommentBean(it), uid, name, praiseType(it), position(it))
                    }
                }

            }


            "to_thumbs_down_news_comment", "to_thumbs_up_news_comment" -> {
                    // Unlike the scenic and picture live praise branches, this one does not check
                    // uid or name before the request.
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>


                            val newsComment = commentBean(it)

                            val praiseLabel = praiseType(it)

                            val itemPosition = position(it)

                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "News.ChangePraise",
                                    NewsCommentPraiseRequest(this@PersonalNewsDetailsFragmentMgr, newsComment, praiseLabel, itemPosition)
                            )
                        }
            }


            "to_reply_news_comment_root", "to_reply_news_comment_child" -> {
                param?.let {
                    @Suppress("UNCHECKED_CAST")
                    it as HashMap<String, Any>

                    // From here on in this branch, the local type shadows the event name parameter
                    // type. The when below tests the comment's numeric type, not the event name.
                    val msg_id: String
                    val type: Int?
                    val newsComment = commentBean(it)
                    val content = message(it)
                    val position = position(it)
                    // Only the type 3 branch reads this value, the personal news' key. There it
                    // must be non-null, or !! throws.
                    val newsKey = personalNews(it).msg_id
                    // Logs the news key with the current thread id, for tracing only. Nothing
                    // later depends on it.
                    arrayOf<Any?>("***********----string=" + newsKey + "---------************").apply {
                        Log.i(
                                this@PersonalNewsDetailsFragmentMgr.toString(),
                                " -->>  trace start thread=" + Thread.currentThread().id + "  <<-- " + " (((" + joinToString("|||| ") + ")))   -->>  trace end  <<--"
                        )
                    }
                    // An id of -1 marks a bean without a usable commentVo. In that case msg_id and
                    // type come from the comment in the map, which must be a CommentVo or the cast
                    // throws.
                    if (newsComment.id != -1L) {
                        msg_id = newsComment.commentVo.msg_id
                        type = newsComment.commentVo.type
                    } else {
                        msg_id = (iComment(it) as CommentVo).msg_id
                        type = (iComment(it) as CommentVo).type

                    }

                    // Logs the comment type that chooses the request below.
                    arrayOf<Any?>("***********----commentType=" + type + "---------************").apply {
                        Log.i(
                                this@PersonalNewsDetailsFragmentMgr.toString(),
                                " -->>  trace start thread=" + Thread.currentThread().id + "  <<-- " + " (((" + joinToString("|||| ") + ")))   -->>  trace end  <<--"
                        )
                    }
                    // 按评论所属的内容类型转发回复请求
                    when (type!!) {
                        3 -> {
                            // Builds an IndexNews from msg_id and the news key alone. The other
                            // fields are left empty or -1.
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "News.ToReplyComment",
                                    NewsCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, IndexNews(msg_id, "", -1, "", "", "", newsKey!!), content, newsComment, param, position)
                            )

                        }
                        // Each numeric type maps to its own request name. A type with no branch
                        // here sends nothing, and a null type throws at the !! above. For example,
                        // a type of 6 sends "Vod.ToReplyComment" with msg_id and content.
                        6 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "Vod.ToReplyComment",
                                    VodCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, msg_id, content, newsComment, param, position)
                            )
                        }
                        // This sends the same request name as addScenicComment, but with
                        // ScenicCommentReplyRequest, which gets no msg_id.
                        2 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "Scenic.ToAddComment",
                                    ScenicCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, newsComment, param, content, position)
                            )
                        }
                        9 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "Radio.AddComment",
                                    RadioCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, msg_id, content, newsComment, param, position)
                            )
                        }
                        7 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "Image.ToReplyComment",
                                    ImageCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, msg_id, content, newsComment, param, position)
                            )
                        }
                        // This reuses the request name of addPictureLiveComment. Unlike the other
                        // branches, it also passes the user code and name read at the start of
                        // handleEvent.
                        8 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "PictureLive.ReadDetailToCommentContent",
                                    PictureLiveCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, msg_id, uid, position, content, name, newsComment, param)
                            )
                        }
                        5 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "Live.ToReplyComment",
                                    LiveCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, msg_id, content, newsComment, param, position)
                            )
                        }
                        4 -> {
                            this@PersonalNewsDetailsFragmentMgr.request(
                                    "Video.ToReplyComment",
                                    VideoCommentReplyRequest(this@PersonalNewsDetailsFragmentMgr, msg_id, content, newsComment, param, position)
                            )


                        }
                    }
                }
            }

            "change_praise" -> {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>


                            // The whole param goes on to toPraise, not only the values read from
                            // it.
                            this@PersonalNewsDetailsFragmentMgr.toPraise(param, praiseType(it), position(it))
                        }
            }

            "to_delete_picture_live_comment_child" -> {
                    if (uid != null) {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>

                            delPictureLiveComment(pictureLiveAllCommentBean(it), uid, iComment(it))

                    }
                }

            }


            "to_delete_picture_live_comment_root" -> {
                    if (uid != null) {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>
                        delPictureLiveComment(pictureLiveAllCommentBean(it), uid, null)
                     }
                }
            }


            "comment.to_reply_child", "comment.to_reply_root" -> {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>

                        val commentBean = allCommentBean(it)

                        val commentVo = commentBean.scenicSpotCommentVo

                        val topicCommentId = commentVo.id
                        val topicCommentUser = commentVo.comment_user
                        // 顶层评论编号为 0 时用本评论编号
                        val topicCommentRootId = commentVo.let {
                            // For example, topic_comment_rootId 17 gives "17", while 0 with id 42
                            // gives "42". A non-zero root id means the target is itself a reply,
                            // so its root is kept.
                            if (it.topic_comment_rootId == null || it.topic_comment_rootId != 0L) {
                                it.topic_comment_rootId.toString()
                            } else {
                                it.id.toString()
                            }
                        }

                        // Each argument below is read from the map, apart from uid and the reply
                        // target's fields taken from commentVo.
                        if (uid != null && name != null) {
                            this@PersonalNewsDetailsFragmentMgr.addScenicComment(
                                    scenicId(it),

                                    uid,

                                    message(it),

                                    topicCommentId.toString(),

                                    topicCommentUser,

                                    topicCommentRootId,

                                    position(it),

                                    )
                        }

                    }
            }

            "to_reply_picture_live_comment_child", "to_reply_picture_live_comment_root" -> {
                    param?.let {
                        @Suppress("UNCHECKED_CAST")
                        it as HashMap<String, Any>

                        val pictureLiveCommentVo = pictureLiveAllCommentBean(it).pictureLiveCommentVo
                        // 顶层评论编号为 0 时用本评论编号
                        val rootId = pictureLiveCommentVo.let {
                            if (it.topic_comment_rootId == null || it.topic_comment_rootId != 0L) {
                                it.topic_comment_rootId.toString()
                            } else {
                                it.id.toString()
                            }
                        }
                        // name goes in as the commenter's display name, the user2 argument of
                        // addPictureLiveComment.
                        if (uid != null && name != null) {
                            this@PersonalNewsDetailsFragmentMgr.addPictureLiveComment(
                                    pictureLiveId(it),

                                    uid, message(it), name,

                                    pictureLiveCommentVo.id.toString(), pictureLiveCommentVo.comment_user, rootId, position(it))


                        }
                    }
            }


            "comment_circle" -> {
                toAddComment(param, true)
            }
            "to_circle_praise" -> {
                toCirclePraise(param)
            }
            "to_reply_circle" -> {
                toAddComment(param, true)
            }
            "to_delete_circle_comment" -> {
                param?.let {
                    @Suppress("UNCHECKED_CAST") it as HashMap<String, Any>
                    // The position and the comment are read from the map, and the full param is
                    // passed along with them.
                    toDeleteComment(param, position(it), iComment(it))
                }
            }
            "to_reply_circle_comment" -> {
                toAddComment(param)
            }


        }
    }

    /**
     * Loads the details once the view is parsed. The bean comes from the fragment's params, and
     * nothing is requested when there is no view, no params or no signed-in user code.
     */
    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // The cast to a nullable type lets a null view give a null bean. A view of another type
        // still throws.
        val newsBean = (theView() as PersonalNewsDetailsFragment?)?.params?.let { userNewsBean(it) }
        User.self?.let { it.uiCode }?.let {
            if (newsBean != null) {
                // uiCode has just been checked non-null by the chain above, so !! rereads it. It
                // would throw only if User.self changed between the two reads.
                this.getPersonalNewsDetails(newsBean, User.self?.uiCode!!)
            }
        }
    }

    /**
     * Refresh repeats the load from onParseViewComplete with the same checks, so both send
     * "Personal.getPersonalNewsDetails".
     */
    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        val newsBean = (theView() as PersonalNewsDetailsFragment?)?.params?.let { userNewsBean(it) }
        User.self?.let { it.uiCode }?.let {
            if (newsBean != null) {
                this.getPersonalNewsDetails(newsBean, User.self?.uiCode!!)
            }
        }
    }


    /**
     * 获取个人资讯详情-getPersonalNewsDetails()
     *
     * @param userNewsBean 个人资讯
     * @param userId       用户编号
     */
    private fun getPersonalNewsDetails(
        userNewsBean: UserNewsBean, userId: String
    ) {
        request("Personal.getPersonalNewsDetails", PersonalNewsDetailsRequest(this, userNewsBean, userId))
    }


    /**
     * Sends the same request name as toCirclePraise, but with PraiseRequest built from the raw
     * param. The position comes before the praise type here, the reverse of this method's
     * parameters.
     */
    private fun toPraise(param: KEvent.Param, type: String, position: Int) {


        this@PersonalNewsDetailsFragmentMgr.request(
                "Circle.Praise",
                PraiseRequest(this@PersonalNewsDetailsFragmentMgr,param , position, type)
        )

        }

    /**
     * The circle comment id and the list position are read from the map, and the raw param goes
     * with them so the request can read anything else it needs.
     */
    private fun toAddComment(param: KEvent.Param, isCommentParent: Boolean = false) {
        param?.let {
            @Suppress("UNCHECKED_CAST") it as HashMap<String, Any>

            val commentId = circleCommentId(it)

            val itemPosition = position(it)

            this@PersonalNewsDetailsFragmentMgr.request(
                    "Circle.AddComment",
                    AddCommentRequest(this@PersonalNewsDetailsFragmentMgr, param, isCommentParent, itemPosition, commentId)
            )
        }
    }


    /**
     * 点赞-changePraise()
     *
     * @param bean     景点评论实体
     * @param userId   点赞用户
     * @param userName 点赞用户名
     * @param type     点赞还是踩
     * @param position 列表项位置
     */


    fun changePraise(
            bean: ScenicAllCommentBean,
            userId: String,
            userName: String,
            type: String,
            position: Int
    ) {
        // ChangePraiseRequest takes type before userName, which is the reverse of this method's
        // parameter order.
        this.request("Scenic.ToChangePraise", ChangePraiseRequest(this, bean, userId, type, userName, position))
    }


    /**
     * 新增评论-addComment()
     *
     * @param scenicSpot_id        景点编号
     * @param comment_user         评论人
     * @param comment              内容
     * @param topic_comment_id     回复评论编号
     * @param topic_comment_user   回复人编号
     * @param topic_comment_rootId 顶层评论编号
     * @param position             列表项位置
     */
    private fun addScenicComment(
            scenicSpot_id: String?,
            comment_user: String,
            comment: String?,
            topic_comment_id: String?, topic_comment_user: String?,
            topic_comment_rootId: String?,
            position: Int
    ) {
        this@PersonalNewsDetailsFragmentMgr.request(
                "Scenic.ToAddComment",
                AddScenicCommentRequest(this@PersonalNewsDetailsFragmentMgr, scenicSpot_id, comment_user, comment, topic_comment_id, topic_comment_user, topic_comment_rootId, position)
        )
    }


    /**
     * Serves both the root and child delete events. The bean is always passed, and iComment is
     * null for a root.
     */
    fun delComment(bean: ScenicAllCommentBean, userId: String, iComment: IComment?) {

        /**  commentId
         *如果IComment 不为null  那么直接用它的id
         */
        val commentId = when {
            // A child comment's own id wins. Otherwise the bean's scenic comment is the one
            // deleted.
            iComment != null -> iComment.id
            else -> bean.scenicSpotCommentVo.id
        }


        this@PersonalNewsDetailsFragmentMgr.request(
                "Scenic.ToDelComment",
                DelCommentRequest(this@PersonalNewsDetailsFragmentMgr, commentId, userId, bean, iComment)
        )


    }


    /**
     * The request gets the raw param as well as the position and comment read from it.
     */
    private fun toDeleteComment(param: KEvent.Param, position: Int, comment: IComment?) {
        param?.let {
            @Suppress("UNCHECKED_CAST") it as HashMap<String, Any>


            this@PersonalNewsDetailsFragmentMgr.request(
                    "Circle.DeleteComment",
                    DeleteCommentRequest(this@PersonalNewsDetailsFragmentMgr, param, position, comment)
            )

        }
    }

    /**
     * Reads the position, the praise type and the detail bean from the map, then sends
     * "Circle.Praise" with CirclePraiseRequest.
     */
    private fun toCirclePraise(param: KEvent.Param) {
        param?.let {
            @Suppress("UNCHECKED_CAST") it as HashMap<String, Any>


            val itemPosition = position(it)

            val praiseLabel = praiseType(it)
            val detail = detailBean(it)

            this@PersonalNewsDetailsFragmentMgr.request(
                    "Circle.Praise",
                    CirclePraiseRequest(this@PersonalNewsDetailsFragmentMgr, praiseLabel, detail, itemPosition)
            )
        }
    }


    /**
     * 点赞-changePictureLivePraise()
     *
     * @param allCommentBean 图说评论实体
     * @param user1          点赞用户
     * @param user2          点赞用户名
     * @param type           点赞还是踩
     * @param position       列表项位置
     */


    private fun changePictureLivePraise(
            allCommentBean: PictureLiveAllCommentBean,
            user1: String,
            user2: String,
            type: String,
            position: Int
    ) {

        // Unlike changePraise, the user code and name are passed before type, in this method's own
        // order.
        this.request(
                "PictureLive.ToChangePraise",
                ChangePictureLivePraiseRequest(this, allCommentBean, user1, user2, type, position)
        )

    }

    /**
     * 新增评论-addComment()
     *
     * @param id                   图说参数：id
     * @param comment_user         评论人
     * @param comment              内容
     * @param user2                评论人名称
     * @param topic_comment_id     回复评论编号
     * @param topic_comment_user   回复人编号
     * @param topic_comment_rootId 顶层评论编号
     * @param position             列表项位置
     */
    private fun addPictureLiveComment(
            id: String?, comment_user: String, comment: String, user2: String?,
            topic_comment_id: String?, topic_comment_user: String?, topic_comment_rootId: String?,
            position: Int
    ) {
        // AddPictureLiveCommentRequest takes position right after comment_user, and topic_comment_user
        // last. This differs from this method's parameter order.
        this@PersonalNewsDetailsFragmentMgr.request(
                "PictureLive.ReadDetailToCommentContent",
                AddPictureLiveCommentRequest(this@PersonalNewsDetailsFragmentMgr, id, comment_user, position, comment, user2, topic_comment_id, topic_comment_rootId, topic_comment_user)
        )
    }


    /**
     * The bean is nullable here, but a root delete needs it. With iComment null, the !! below
     * throws if the bean is missing.
     */
    private fun delPictureLiveComment(
            pictureLiveAllCommentBean: PictureLiveAllCommentBean?, userId: String, iComment: IComment?
    ) {


        val commentId = if (iComment != null) {
            iComment.id
        } else {
            pictureLiveAllCommentBean!!.pictureLiveCommentVo.id
        }

        this@PersonalNewsDetailsFragmentMgr.request(
                "PictureLive.ToDeleteComment",
                DelPictureLiveCommentRequest(this@PersonalNewsDetailsFragmentMgr, commentId, userId, pictureLiveAllCommentBean, iComment)
        )
    }

}
