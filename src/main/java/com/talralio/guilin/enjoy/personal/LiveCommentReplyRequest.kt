/*
 * Sends a reply to a comment on a live item: msgId goes in a placeholder Live object, and the
 * reply text and replied-to comment are added as parameters. On completion the returned commentVo
 * is passed to the details fragment to place at position.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.video.been.Live
import com.alribex.library.events.KEvent
import java.io.Serializable

class LiveCommentReplyRequest constructor(private val mgr: PersonalNewsDetailsFragmentMgr, private val msgId: String, private val text: String, private val commentBean: CommentBean, private val param: KEvent.Param, private val position: Int) : (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        val live = Live(msgId, 0L, "", "", "", "")
        requestInfo.withParams {
            serializable(live as Serializable)
            content(text)
            // With id -1 there is no usable comment in commentBean, so the event's iComment is
            // used instead, and it must be a CommentVo.
            if (commentBean.id != -1L)
                commentVo(commentBean.commentVo)
            else
                commentVo(param.iComment as CommentVo)
        }
        requestInfo.onComplete {
            val vo = it.commentVo
            mgr.theView<PersonalNewsDetailsFragment>()?.replyComment(commentBean, vo, position)
        }
    }
}
