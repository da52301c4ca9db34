/*
 * Fills the event parameter for deleting a circle comment, taking the user id and position from
 * the DeleteCircleCommentAction that created it and the id and object from the comment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.alribex.library.events.KEvent

internal class DeleteCircleCommentParams(private val action: DeleteCircleCommentAction, private val comment: IComment) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        // A null uiCode leaves the user id unset.
        if (action.uiCode != null) { param.userId(action.uiCode) }
        param.position(action.itemPosition)
        param.circleCommentId(comment.id)
        param.iComment(comment)
    }
}
