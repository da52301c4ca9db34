/*
 * Fills a KEvent.Param with a CommentVo, its item position and a ContentBeanI, all captured at
 * construction. An instance can be passed wherever a (KEvent.Param) -> Unit builder is expected,
 * and each call writes the same three values.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.alribex.library.events.KEvent

class DeleteRootCallback(
    private val bean: CommentVo,
    private val itemPosition: Int,
    private val contentBean: ContentBeanI
):(KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {
        param.commentVo(bean)
        param.position(itemPosition)
        param.contentBeanI(contentBean)
    }
}
