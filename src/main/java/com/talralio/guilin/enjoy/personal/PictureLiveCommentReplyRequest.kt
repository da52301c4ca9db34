/*
 * Sends a reply to a picture-live topic comment as flat fields rather than a wrapped object. These
 * are the picture-live id, optional user id and name, the position, the text, and the replied-to
 * comment's id, user and root id. On completion it hands the returned commentVo to the details
 * fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class PictureLiveCommentReplyRequest constructor(private val mgr: PersonalNewsDetailsFragmentMgr, private val msgId: String, private val userId: String?,private val position: Int,private val text: String, private val username: String?, private val commentBean: CommentBean, private val param: KEvent.Param) : (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        requestInfo.withParams {
            pictureLiveId(msgId)
            // A null userId or username leaves that parameter out rather than sending an empty
            // value.
            userId?.let { commentUserId(it) }
            position(position)
            message(text)
            username?.let { username(it) }

            // Each of the three fields below repeats the same rule: an id other than -1 reads from
            // commentBean.commentVo, while -1 falls back to the event's iComment cast to
            // CommentVo.
            if (commentBean.id != -1L)
                topicCommentId(commentBean.commentVo.id.toString())
            else
                topicCommentId((param.iComment as CommentVo).id.toString())
            if (commentBean.id != -1L)
                topicCommentUser(commentBean.commentVo.comment_user)
            else
                topicCommentUser((param.iComment as CommentVo).comment_user)
            // From commentBean the root id is that comment's own id, but from the event comment it
            // is its topic_comment_rootId, so a reply to a nested comment keeps the original root.
            if (commentBean.id != -1L)
                topicCommentRootId(commentBean.commentVo.id.toString())
            else
                topicCommentRootId((param.iComment as CommentVo).topic_comment_rootId.toString())
        }
        requestInfo.onComplete {
            val vo = it.commentVo
            mgr.theView<PersonalNewsDetailsFragment>()?.replyComment(commentBean, vo, position)
        }
    }
}
