/*
 * Runs the comment list of a radio item: it loads pages of comments from the "Radio.*" requests
 * and handles add, reply, delete and praise events, then pushes each result into the attached
 * RadioCommentFragment. Events from listEventTypes reach handleEvent, which reads the payload from
 * the event's HashMap and calls one private request helper. Each helper's onComplete looks up the
 * fragment again, so a result that arrives after the fragment has gone is dropped. The refresh and
 * load-more paths share requestData, which turns the fragment's current list into the ids sent
 * with the next page request.
 */
package com.talralio.guilin.enjoy.radio

import android.util.Log
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.radio.anko.radio
import com.talralio.guilin.enjoy.radio.anko.radioId
import com.talralio.guilin.enjoy.radio.been.Radio
import com.alribex.library.anko.elementString
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class RadioCommentMgr : CFragmentMgr() {

    /**
     * Adds the seven comment event types after the parent's own types, so handleEvent is only
     * called for these names and for those the parent registers.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("comment.to_reply_root")
        types.add("comment.to_delete_root")
        types.add("comment.to_reply_child")
        types.add("comment.to_delete_child")
        types.add("comment.to_thumbs_down")
        types.add("comment.to_thumbs_up")
        types.add("to_comment")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        // Nothing below runs unless the fragment is still attached, and the user id and nick are
        // read once per event from User.self.
        super.handleEvent(type, param)
        theView<RadioCommentFragment?>()?.let { fragment ->
            val self = User.self
            val userId = self?.uiCode
            val userNick = self?.uiName
            when (type) {
                "comment.to_reply_root", "comment.to_reply_child" -> {
                    (param as HashMap<String, Any>).run {
                        // The payload must carry a commentBean and a detailBean that is a Radio,
                        // or the cast throws.
                        val commentVo = commentBean().commentVo
                        val radio = detailBean() as Radio
                        // replies attach to the root comment of the thread
                        val topic_comment_rootId =
                                if (commentVo.topic_comment_rootId != 0L)
                                    commentVo.topic_comment_rootId
                                else
                                    commentVo.id
                        // Replies are sent only when both the id and the nick are present;
                        // otherwise the event is ignored.
                        if (userId != null && userNick != null) {
                            // The root id is passed as a non-null string, so a reply always takes
                            // the addCommentToComment branch in addComment.
                            addComment(
                                    this.commentBean(),
                                    this.message(),
                                    radio,
                                    this.position(),
                                    topic_comment_rootId.toString()
                            )
                        }
                    }
                }
                "to_comment" -> {
                    (param as HashMap<String, Any>).run {
                        // Unlike replies, a top-level comment on the radio is sent without
                        // checking that a user is present.
                        val obj = detailBean()
                        val detailBean = obj as Radio
                        addContentComment(detailBean, message())
                    }
                }
                "comment.to_delete_root", "comment.to_delete_child" -> {
                    // Deletion needs only a user id. A root delete passes no IComment, while a
                    // child delete passes the child taken from the payload.
                    userId?.run {
                        (param as HashMap<String, Any>).run {
                            when (type) {
                                "comment.to_delete_root" -> {
                                    delComment(commentBean(), null)
                                }
                                "comment.to_delete_child" -> {
                                    delComment(this.commentBean(), this.iComment())
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
                "comment.to_thumbs_down", "comment.to_thumbs_up" -> {
                    // Both thumbs events go to the same call; only the praiseType in the payload
                    // tells them apart.
                    if (userId != null && userNick != null) {
                        (param as HashMap<String, Any>).run {
                            changePraise(
                                    this.commentBean(),
                                    userId,
                                    userNick,
                                    this.praiseType(),
                                    this.position()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        //请求数据进行展示列表
        val params = theView<RadioCommentFragment?>()?.params
        params?.let {
            it.radio()?.id?.let {
                // Loads the first page as soon as the view is parsed, but only when the fragment
                // params carry a radio with an id.
                requestData(it, 5, RequestState.Refresh)
            }
        }
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        val params = theView<RadioCommentFragment?>()?.params
        params?.let {
            it.radio()?.id?.let {
                requestData(it, 5, RequestState.Refresh)
            }
        }
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        val params = theView<RadioCommentFragment?>()?.params
        params?.let {
            it.radio()?.id?.let {
                // Uses the same radio id as refresh, but the LoadMore state makes requestData send
                // the ids of the comments already shown.
                requestData(it, 5, RequestState.LoadMore)
            }
        }
    }

    private fun addContentComment(bean: Radio, message: String) {
        request("Radio.ToCommentContent", {
            withParams {
                radio(bean)
                message(message)
            }
            onComplete {
                val commentVo = it.commentVo()
                theView<RadioCommentFragment?>()?.addComment(commentVo)
            }
        })
    }

    /**
     * A Refresh sends an empty id list, while a LoadMore sends the ids of up to the last five
     * comments in the fragment.
     */
    private fun requestData(id: Long, pageNum: Int, state: RequestState) {
        theView<RadioCommentFragment?>()?.let { fragment ->
            val idList = ArrayList<Long>()
            val userId = User.self?.uiCode
            if (state == RequestState.LoadMore) {
                //考虑做成外部传入
                fragment.list.takeLast(5).forEach {
                    idList += it.commentVo.id
                }
                idList.reverse()
            }
            request("Radio.ReadComment", {
                withParams {
                    radioId(id)
                    pageNum(pageNum)
                    ids(idList.elementString())
                    userId(userId)
                }
                onComplete {
                    Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((***************---it.commentBeanList()=${it.commentBeanList()}----------************)))   -->>  trace end  <<--")
                    val commentBeanList = it.commentBeanList()
                    theView<RadioCommentFragment?>()?.let {
                        // A null list from the response becomes an empty one, so changeList still
                        // runs and the fragment can update its refresh or load-more state.
                        it.changeList(state, commentBeanList ?: ArrayList())
                    }
                }
            })
        }
    }

    /**
     * 添加评论
     *
     * @param commentBean   评论权限
     * @param message       评论内容
     * @param bean          主体对象
     * @param position      评论位置
     * @param topic_comment_id 被点击评论时，评论的根评论的id
     */
    fun addComment(commentBean: CommentBean, message: String, bean: Radio, position: Int, topic_comment_id: String?) {
        // topic_comment_id is not sent with the request; it only decides where the returned
        // comment is placed.
        request("Radio.AddComment", {
            withParams {
                commentBean(commentBean)
                message(message)
                detailBean(bean)
            }
            onComplete {
                theView<RadioCommentFragment?>()?.apply {
                    // A null id adds the new comment at the top level, and any value inserts it as
                    // a reply at the given position.
                    if (topic_comment_id == null) {
                        addComment(it.commentVo())
                    } else {
                        addCommentToComment(it.commentVo(), position)
                    }
                }
            }
        })
    }

    /**
     * 删除评论
     */
    fun delComment(bean: CommentBean, iComment: IComment?) {
        // For a child, the request target wraps the IComment, which must be a CommentVo, in a new
        // CommentBean. For a root, the bean itself is sent.
        val target: CommentBean = if (iComment != null) {
            CommentBean(iComment as CommentVo, null)
        } else {
            bean
        }
        request("Radio.ToDeleteComment", {
            withParams {
                commentBean(target)
            }
            onComplete {
                // The fragment receives the original bean and iComment, not target, so it is given
                // both the thread and the child.
                theView<RadioCommentFragment?>()?.delComment(bean, iComment)
            }
        })
    }

    /**
     * 点赞等级改变
     */
    fun changePraise(bean: CommentBean, userId: String, userName: String, type: String, position: Int) {
        // Only the comment and the praise type are sent. The type and position come back with the
        // returned praiseBean so the fragment can update that row.
        request("Radio.ToChangePraise", {
            withParams {
                commentVo(bean.commentVo)
                praiseType(type)
            }
            onComplete {
                theView<RadioCommentFragment?>()?.changePraise(position, it.praiseBean(), type)
            }
        })
    }

}
