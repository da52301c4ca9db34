/*
 * Fills a KEvent.Param with the message taken from the extra map, plus a ContentBeanI and a
 * CommentVo captured at construction. The map is held by reference and read on each call, so
 * changes to it show up in the next invocation.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class ReplyRootCallback(
    private val extra: HashMap<String, Any?>,
    private val contentBean: ContentBeanI,
    private val bean: CommentVo
) : (KEvent.Param) -> Unit {

    override fun invoke(param: KEvent.Param) {
        param.message(extra.message())
        param.contentBeanI(contentBean)
        param.commentVo(bean)
    }
}
