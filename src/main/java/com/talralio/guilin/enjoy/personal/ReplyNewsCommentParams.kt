/*
 * Fills a KEvent parameter map for a reply to a news comment, combining a message from a separate
 * extra map, a position, the comment held in a message result and the user news item.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.personal.anko.personalNews
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent
import java.util.HashMap

internal class ReplyNewsCommentParams(private val extra: HashMap<String, Any?>,private val position: Int,private val bean:MessageResultBean,private val mBean:UserNewsBean) : (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        val map = param as HashMap<String, Any?>
        map.message(extra.message())
        map.position(position)
        // bean.result must be a CommentBean, or the cast throws ClassCastException.
        map.commentBean(bean.result as CommentBean)
        map.personalNews(mBean)
    }

}
