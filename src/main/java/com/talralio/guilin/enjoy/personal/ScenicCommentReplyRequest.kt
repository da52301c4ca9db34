/*
 * Sets up a scenic comment-reply request: when invoked, it fills the request parameters from the
 * comment being answered plus the reply text, then registers a completion callback that updates
 * the details fragment at position.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class ScenicCommentReplyRequest(val mgr: PersonalNewsDetailsFragmentMgr,
                                                 val commentBean : CommentBean,
                                                 val param:KEvent.Param,
                                                 val  text : String,
                                                 val position:Int): (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        requestInfo.withParams {
            // An id of -1 means the bean carries no comment of its own, so every target field is
            // read from the comment in the event param instead of commentBean.commentVo.
            if (commentBean.id==-1L){
                val commentVo = param.iComment() as CommentVo
                scenicId(commentVo.msg_id)
                // Both ids are sent as strings, so an id of 42 becomes "42".
                topicCommentId(commentVo.id.toString())
                topicCommentUser(commentVo.comment_user)
                topicCommentRootId(commentVo.rootId.toString())
            }else{
                scenicId(commentBean.commentVo.msg_id)
                topicCommentId(commentBean.commentVo.id.toString())
                topicCommentUser(commentBean.commentVo.comment_user)
                topicCommentRootId(commentBean.commentVo.rootId.toString())
            }
            message(text)
        }
        // The result map becomes a comment value that is passed with commentBean to replyComment;
        // this is skipped if theView returns null.
        requestInfo.onComplete {
            mgr.theView<PersonalNewsDetailsFragment>()?.replyComment(commentBean,
                (it as HashMap<String, Any>).commentVo(),position)
        }
    }
}
