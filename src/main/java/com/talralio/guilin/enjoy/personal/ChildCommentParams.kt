/*
 * Fills an event parameter with a child comment, its item position and a comment bean taken from a
 * MessageResultBean.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.alribex.library.events.KEvent

private class ChildCommentParams(private val childComment: IComment, private val itemPosition: Int, private val bean: MessageResultBean) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        param.iComment(childComment)
        param.position(itemPosition)
        // bean.result must be a CommentBean; null or any other type throws ClassCastException
        // here, after the first two values are already set.
        param.commentBean(bean.result as CommentBean)
    }
}
