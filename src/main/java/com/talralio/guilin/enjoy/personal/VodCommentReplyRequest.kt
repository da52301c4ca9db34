/*
 * Sets up a Vod comment-reply request: when invoked, it fills the request parameters with a Vod
 * keyed by msgId, the reply text and the target comment, then registers a completion callback for
 * the details fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.video.been.Vod
import com.alribex.library.events.KEvent
import java.io.Serializable

class VodCommentReplyRequest(val mgr: PersonalNewsDetailsFragmentMgr,
                                                 val msgId : String,
                                                 val  text : String,
                                                 val commentBean : CommentBean,
                                                 val param:KEvent.Param,
                                                 val position:Int): (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        // msgId stays a String here; the other Vod fields are empty strings, zero and false.
        val vod = Vod(msgId, 0L, "", "", "", "", false)
        requestInfo.withParams {
            serializable(vod as Serializable)
            content(text)
            // Any id other than -1 sends the bean's own comment; -1 falls back to the comment in
            // the event param.
            if (commentBean.id!=-1L){
                commentVo(commentBean.commentVo)
            }else{
                commentVo(param.iComment() as CommentVo)
            }
        }
        // Converts the result map and hands it to replyComment with commentBean and position.
        requestInfo.onComplete {
            mgr.theView<PersonalNewsDetailsFragment>()?.replyComment(commentBean,
                (it as HashMap<String, Any>).commentVo(),position)
        }
    }
}
