/*
 * Sets up a radio comment-reply request: when invoked, it fills the request parameters and then
 * registers a completion callback that updates the details fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.radio.been.Radio
import com.alribex.library.events.KEvent
import java.io.Serializable

class RadioCommentReplyRequest(val mgr: PersonalNewsDetailsFragmentMgr,
                                                 val msgId : String,
                                                 val  text : String,
                                                 val commentBean : CommentBean,
                                                 val param:KEvent.Param,
                                                 val position:Int): (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        // msgId must parse as a Long, or toLong throws before any parameter is set; the other
        // Radio fields stay empty.
        val radio = Radio(msgId.toLong(), "", "", "")
        requestInfo.withParams {
            serializable(radio as Serializable)
            content(text)
            // An id of -1 means the bean has no comment of its own, so the comment from the event
            // param is sent instead.
            if (commentBean.id!=-1L){
                commentVo(commentBean.commentVo)
            }else{
                commentVo(param.iComment() as CommentVo)
            }
        }
        // The result map becomes a comment value that is passed with commentBean and position to
        // replyComment; nothing happens if theView returns null.
        requestInfo.onComplete {
            mgr.theView<PersonalNewsDetailsFragment>()?.replyComment(commentBean,
                 (it as HashMap<String, Any>).commentVo(),position)
        }
    }
}
