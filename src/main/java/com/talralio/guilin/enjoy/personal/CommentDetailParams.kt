/*
 * Fills an event parameter with the detail bean from a MessageResultBean, an optional user id, the
 * message from an extra map and the item position.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent
import java.util.HashMap

private class CommentDetailParams(private val bean: MessageResultBean, private val uiCode: String?, private val extra: HashMap<String, Any?>, private val itemPosition: Int) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        val mbean = bean.result
        param.detailBean(mbean)
        // A null uiCode is skipped, so no user id is set at all rather than a null one.
        if (uiCode != null) { param.userId(uiCode) }
        param.message(extra.message())
        param.position(itemPosition)
    }
}
