/*
 * Fills the parameter map for a radio comment reply with the radio as detail bean, the owner's
 * text and the replied-to comment. When commentBean's id is -1, a new CommentBean is built around
 * the event's iComment cast to CommentVo instead.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.radio.been.Radio
import com.alribex.library.anko.message

class RadioCommentReplyParams constructor(private val owner: RadioCommentReplyRequest, private val radio: Radio) : (HashMap<String, Any>) -> Unit {
    override fun invoke(it: HashMap<String, Any>) {
        it.detailBean(radio)
        it.message(owner.text)
        if (owner.commentBean.id != -1L)
            it.commentBean(owner.commentBean)
        else
            it.commentBean(CommentBean(owner.param.iComment() as CommentVo, null))
    }
}
