/*
 * Fills a KEvent parameter map with the context of a reply to a circle comment, drawn from
 * constructor values and the replied comment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.circleCommentId
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent
import java.util.HashMap

internal class ReplyCircleCommentParams(private val circle:Any?,private val uiCode:String?,private val position:Int,private val extra:HashMap<String,Any?>,private val comment:IComment) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        val map = param as HashMap<String, Any?>
        map.detailBean(circle)
        // A null uiCode skips the userId write entirely.
        uiCode?.let { map.userId(it) }
        map.position(position)
        // Copies the message from the extra map given at construction into the event map.
        map.message(extra.message())
        map.commentUserId(comment.userKey)
        map.circleCommentId(comment.id)
    }

}
