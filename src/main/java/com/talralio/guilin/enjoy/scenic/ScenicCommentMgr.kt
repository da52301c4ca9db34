/*
 * Handles the comment list of a scenic spot: it turns comment events (reply, delete, thumbs up or
 * down, new comment) into server requests and pushes each response back into
 * ScenicCommentFragment. handleEvent reads the user and the event map, then calls addComment,
 * delComment or changePraise. Initial load, refresh and load-more all go through requestData,
 * which pages by sending the ids of the last loaded comments. Every callback looks up the fragment
 * again and does nothing if it is gone.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.alribex.library.anko.elementString
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class ScenicCommentMgr : CFragmentMgr() {
    /**
     * Subscribes to the seven comment events that handleEvent switches on; the parent's types are
     * kept by calling super first.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("comment.to_reply_root")
        types.add("comment.to_delete_root")
        types.add("comment.to_reply_child")
        types.add("comment.to_delete_child")
        types.add("comment.to_thumbs_down")
        types.add("comment.to_thumbs_up")
        types.add("add_scenic_comment")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        // Events that arrive while no ScenicCommentFragment is attached are dropped before any
        // request is made.
        theView() as ScenicCommentFragment? ?: return

        val user = User.self
        val uiCode = user?.uiCode
        val uiName = user?.uiName

        when (type) {
            "comment.to_delete_root" -> {
                uiCode ?: return
                val map = param as HashMap<String, Any>
                // A null IComment tells delComment to delete the root comment itself.
                delComment(map.commentBean(), uiCode, null)
            }
            "comment.to_delete_child" -> {
                uiCode ?: return
                val map = param as HashMap<String, Any>
                // For a child reply, the IComment found in the map is passed so that its id, not
                // the root's, is deleted.
                delComment(map.commentBean(), uiCode, map.iComment())
            }
            "comment.to_thumbs_down", "comment.to_thumbs_up" -> {
                uiCode ?: return
                uiName ?: return
                val map = param as HashMap<String, Any>
                // Thumbs up and thumbs down share one call; the praise type in the event map tells
                // the server which one it is.
                changePraise(map.commentBean(), uiCode, uiName, map.praiseType(), map.position())
            }
            "comment.to_reply_root", "comment.to_reply_child" -> {
                val map = param as HashMap<String, Any>
                val bean = map.commentBean()
                val commentVo = bean.commentVo
                // A reply belongs to the thread's root comment; a root comment is its own root
                val rootId =
                    if (commentVo.topic_comment_rootId != 0L) commentVo.topic_comment_rootId
                    else commentVo.id

                // Replies need a logged-in user. Example: replying to a child with id 42 and root
                // id 7 sends topic id "42" and root "7"; replying to root 7, whose root id is 0,
                // sends "7" and "7".
                uiCode ?: return
                uiName ?: return
                addComment(
                    scenicSpot_id = map.scenicId(),
                    comment_user = uiCode,
                    comment = map.message(),
                    userName = uiName,
                    topic_comment_id = commentVo.id.toString(),
                    topic_comment_user = commentVo.comment_user,
                    topic_comment_rootId = rootId.toString(),
                    commentVos = commentVo,
                    position = map.position()
                )
            }
            "add_scenic_comment" -> {
                uiCode ?: return
                uiName ?: return
                val map = param as HashMap<String, Any>
                // A top-level comment sends null topic fields; that null topic_comment_id is what
                // makes addComment's callback insert it as a new root.
                addComment(
                    scenicSpot_id = map.scenicId(),
                    comment_user = uiCode,
                    comment = map.message(),
                    userName = uiName,
                    topic_comment_id = null,
                    topic_comment_user = null,
                    topic_comment_rootId = null,
                    commentVos = null,
                    position = map.position()
                )
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        val fragment = theView() as ScenicCommentFragment? ?: return
        // The first load of the list once the view is parsed, with the same arguments as a
        // refresh.
        requestData(
            fragment.params.scenicId().toString(),
            5,
            RequestState.Refresh
        )
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        val fragment = theView() as ScenicCommentFragment? ?: return
        requestData(
            fragment.params.scenicId().toString(),
            5,
            RequestState.Refresh
        )
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        val fragment = theView() as ScenicCommentFragment? ?: return
        requestData(
            fragment.params.scenicId().toString(),
            5,
            RequestState.LoadMore
        )
    }

    /**
     * The pageNum argument receives 5 on every call, the same count of ids that takeLast collects
     * for load-more.
     */
    private fun requestData(
        scenicSpot_id: String,
        pageNum: Int,
        state: RequestState
    ) {
        val fragment = theView() as ScenicCommentFragment? ?: return
        val idArr = ArrayList<Long>()
        val uiCode = User.self?.uiCode
        // On refresh idArr stays empty, so the server is sent no ids.
        if (state == RequestState.LoadMore) {
            // Ids of the last loaded comments, sent so the server continues after them
            fragment.list
                .takeLast(5)
                .map { it.commentVo.id }
                .forEach { idArr.add(it) }

            // Example: loaded ids [1..8] give takeLast(5) = [4,5,6,7,8], sent reversed as
            // [8,7,6,5,4]; with fewer than five comments, all of them are sent.
            idArr.reverse()
        }

        request("Scenic.ToReadCommentList") {
            withParams {
                scenicId(scenicSpot_id)
                pageNum(pageNum)
                ids(elementString(idArr))
                // uiCode is null when nobody is logged in, and it is passed as it is.
                userId(uiCode)
            }
            onComplete {
                // The fragment is fetched again because it may have been detached while the
                // request was in flight.
                val theView = theView() as ScenicCommentFragment?
                theView ?: return@onComplete

                // A response without a list becomes an empty list, so changeList still runs for
                // the given state.
                val list = commentBeanList(it as HashMap<String, Any>) ?: ArrayList()
                theView.changeList(state, list)
            }
        }
    }

    /**
     * Posts a new comment or a reply. The topic fields are null for a top-level comment and filled
     * for a reply.
     */
    fun addComment(
        scenicSpot_id: String,
        comment_user: String,
        comment: String,
        userName: String,
        topic_comment_id: String?,
        topic_comment_user: String?,
        topic_comment_rootId: String?,
        commentVos: CommentVo?,
        position: Int
    ) {
        request("Scenic.ToAddComment") {
            withParams {
                scenicId(scenicSpot_id)
                userId(comment_user)
                message(comment)
                topicCommentId(topic_comment_id)
                topicCommentUser(topic_comment_user)
                topicCommentRootId(topic_comment_rootId)
            }
            onComplete {
                // A null topic_comment_id means a top-level comment; otherwise the reply is added
                // under the comment at the given position.
                if (topic_comment_id == null) {
                    val theView = theView() as ScenicCommentFragment? ?: return@onComplete
                    theView.addComment((it as HashMap<String, Any>).commentVo())
                } else {
                    val theView = theView() as ScenicCommentFragment? ?: return@onComplete
                    theView.addCommentToComment((it as HashMap<String, Any>).commentVo(), position)
                }
            }
        }
    }

    /**
     * Deletes a root comment, or a child reply when iComment is non-null, then tells the fragment
     * which one went.
     */
    fun delComment(
        bean: CommentBean,
        userId: String,
        iComment: IComment?
    ) {
        // The child's id is used when one is given; otherwise the root comment's id is used.
        val id = iComment?.id ?: bean.commentVo.id
        request("Scenic.ToDelComment") {
            withParams {
                circleCommentId(id)
                userId(userId)
            }
            onComplete {
                val theView = theView() as ScenicCommentFragment? ?: return@onComplete
                // The same bean and iComment pair is passed on, so the fragment knows whether to
                // remove a whole thread or one reply.
                theView.delComment(bean, iComment)
            }
        }
    }

    /**
     * Sends a thumbs up or down on a root comment and updates the list row at the given position.
     */
    fun changePraise(
        bean: CommentBean,
        userId: String,
        userName: String,
        type: String,
        position: Int
    ) {
        request("Scenic.ToChangePraise") {
            withParams {
                circleCommentId(bean.commentVo.id)
                userId(userId)
                praiseType(type)
                username(userName)
            }
            onComplete {
                val theView = theView() as ScenicCommentFragment? ?: return@onComplete
                // The server's result, the row position and the praise type are passed together so
                // the fragment updates the right row and counter.
                theView.changePraise((it as HashMap<String, Any>).changePraiseResult(), position, type)
            }
        }
    }
}
