/*
 * Fills an event parameter with the message from an extra map, the item position, a UserNewsBean
 * and a comment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.personal.anko.personalNews
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent
import java.util.HashMap

private class PersonalNewsParams(private val extra: HashMap<String, Any?>, private val itemPosition: Int, private val newBean: UserNewsBean, private val comment: IComment) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        // The map is read when invoke runs, not at construction, so later changes to extra appear
        // in the event.
        param.message(extra.message())
        param.position(itemPosition)
        param.personalNews(newBean)
        param.iComment(comment)
    }
}
