/*
 * Fills an event parameter with a comment bean, the PraiseEnum.UnPraise label and the item
 * position.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.alribex.library.events.KEvent

private class UnPraiseCommentParams(private val mBean: Any?, private val itemPosition: Int) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        // mBean is typed Any? but must be a CommentBean; anything else, null included, throws
        // ClassCastException before any value is set.
        param.commentBean(mBean as CommentBean)
        param.praiseType(PraiseEnum.UnPraise.label)
        param.position(itemPosition)
    }
}
