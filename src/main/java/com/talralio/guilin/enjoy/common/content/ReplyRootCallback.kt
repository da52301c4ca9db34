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

    override fun invoke(p1: KEvent.Param) {
        // Passes on the message read from extra with the content and comment; no list position is
        // set.
        p1.message(extra.message())
        p1.contentBeanI(contentBean)
        p1.commentVo(bean)
    }
}
