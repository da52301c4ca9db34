/*
 * Manages the comment list of a picture-live fragment by turning comment events into server
 * requests and handing each response back to the fragment for display. handleEvent reads the
 * current user's code and name from User.self and drops an event when a value it needs is null.
 * The first load, refresh and load-more all go through requestData, which always passes 5 as
 * pageNum. Every request's onComplete looks up the fragment again with theView and does nothing if
 * it is gone, so responses that arrive after the view has left are discarded.
 */
package com.talralio.guilin.enjoy.pictureLive

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentId
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.circleIds
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseType
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.alribex.library.anko.message
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class PictureLiveCommentMgr : CFragmentMgr() {

    /**
     * Each string added here has a matching branch in handleEvent; a type without a branch would
     * reach only super.handleEvent.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("comment.to_reply_root")
        types.add("comment.to_delete_root")
        types.add("comment.to_reply_child")
        types.add("comment.to_delete_child")
        types.add("comment.to_thumbs_down")
        types.add("comment.to_thumbs_up")
        types.add("add_picture_live_comment")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        // No fragment means no request is sent for any event type.
        val view = theView<PictureLiveCommentFragment>()
        view ?: return
        val ownCode = User.self?.uiCode
        val userName = User.self?.uiName
        when (type) {
            "add_picture_live_comment" -> {
                ownCode ?: return
                userName ?: return
                // The three topic fields are null for a top-level comment, so addComment's
                // completion appends the result with view.addComment.
                addComment(param.pictureLiveId, ownCode, param.message, userName, null, null, null, param.position)
            }
            "comment.to_reply_root", "comment.to_reply_child" -> {
                val bean = param.commentBean.commentVo
                // replies are grouped under the root comment of the thread
                val id = if (bean.topic_comment_rootId == 0L) bean.id else bean.topic_comment_rootId
                ownCode ?: return
                userName ?: return
                // bean.id becomes topic_comment_id, which is non-null, so the completion inserts
                // the reply with addCommentToComment at param.position.
                addComment(param.pictureLiveId, ownCode, param.message, userName, bean.id.toString(), bean.comment_user, id.toString(), param.position)
            }
            "comment.to_delete_root" -> {
                ownCode ?: return
                // A null iComment makes delComment send the root bean's own id.
                delComment(param.commentBean, ownCode, null)
            }
            "comment.to_delete_child" -> {
                ownCode ?: return
                // The child's IComment is passed so its id is sent instead of the root's.
                delComment(param.commentBean, ownCode, param.iComment)
            }
            "comment.to_thumbs_up", "comment.to_thumbs_down" -> {
                ownCode ?: return
                userName ?: return
                // Thumbs up and thumbs down share one call and are told apart only by
                // param.praiseType.
                changePraise(param.commentBean, ownCode, userName, param.praiseType, param.position)
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        val view: PictureLiveCommentFragment = theView() ?: return
        // The first load uses the same call as onRefresh, so the fragment's list is replaced
        // rather than extended.
        requestData(view.params.pictureLiveBean?.id.toString(), 5, RequestState.Refresh)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        val view: PictureLiveCommentFragment = theView() ?: return
        requestData(view.params.pictureLiveBean?.id.toString(), 5, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        val view: PictureLiveCommentFragment = theView() ?: return
        // LoadMore makes requestData send the ids of the last loaded comments along with the
        // request.
        requestData(view.params.pictureLiveBean?.id.toString(), 5, RequestState.LoadMore)
    }

    /**
     * ids stays empty for Refresh, so only LoadMore tells the server which comments are already
     * shown.
     */
    private fun requestData(id: String, pageNum: Int, state: RequestState) {
        val view: PictureLiveCommentFragment = theView() ?: return
        val ids = arrayListOf<Long>()
        val ownCode = User.self?.uiCode
        if (state == RequestState.LoadMore) {
            // ids of the last loaded comments, newest first, tell the server where to continue
            view.list.takeLast(5).forEach {
                ids.add(it.commentVo.id)
            }
            ids.reverse()
        }
        request("PictureLive.ReadComment") {
            withParams {
                pictureLiveId = id
                this.pageNum = pageNum
                circleIds = ids.elementString()
                this.userId = ownCode
            }
            onComplete {
                // A null commentBeanList is treated as empty, so changeList still runs and can
                // finish the refresh or load-more state.
                val view2: PictureLiveCommentFragment = theView() ?: return@onComplete
                view2.changeList(state, it.commentBeanList ?: arrayListOf())
            }
        }
    }

    /**
     * Each optional topic field is written only when non-null. Whether topic_comment_id is null
     * also decides which view method shows the result.
     */
    fun addComment(id: String, comment_user: String, comment: String, userName: String, topic_comment_id: String?, topic_comment_user: String?, topic_comment_rootId: String?, position: Int) {
        request("PictureLive.ReadDetailToCommentContent"){
            withParams {
                pictureLiveId = id
                commentUserId = comment_user
                this.position = position
                message = comment
                username = userName
                topic_comment_id?.let {
                    this.topicCommentId = it
                }
                topic_comment_rootId?.let {
                    this.topicCommentRootId = it
                }
                topic_comment_user?.let {
                    this.topicCommentUser = it
                }
            }
            onComplete {
                val vo = it.commentVo
                // A null topic_comment_id means a top-level comment; otherwise the reply is
                // inserted under the comment at position.
                if (topic_comment_id == null){
                    val view: PictureLiveCommentFragment = theView() ?: return@onComplete
                    view.addComment(vo)
                }else{
                    val view: PictureLiveCommentFragment = theView() ?: return@onComplete
                    view.addCommentToComment(vo, position)
                }
            }
        }
    }

    fun delComment(bean: CommentBean, userId: String, iComment: IComment?) {
        // A child's id takes priority, so the same request deletes either a root comment or one
        // reply.
        val id = iComment?.id ?: bean.commentVo.id
        request("PictureLive.ToDeleteComment"){
            withParams {
                commentId = id
                this.userId = userId
            }
            onComplete {
                val view: PictureLiveCommentFragment = theView() ?: return@onComplete
                // Both bean and iComment go to the view so it can remove either the whole root
                // entry or just the child.
                view.delComment(bean, iComment)
            }
        }
    }

    /**
     * The whole bean is sent. position and type are kept in the closure and passed back with the
     * server's result so the view can update the right row.
     */
    fun changePraise(bean: CommentBean, userId: String, userName: String, type: String, position: Int) {
        request("PictureLive.ToChangePraise"){
            withParams {
                commentBean = bean
                this.userId = userId
                this.username = userName
                this.changePraiseType = type
                this.position = position
            }
            onComplete {
                val view: PictureLiveCommentFragment = theView() ?: return@onComplete
                view.changePraise(it.changePraiseResult, position, type)
            }
        }
    }
}
