package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.alribex.library.events.KEvent

/**
 * Fills a praise event with the content, the comment, the Praise label and the comment's list
 * position.
 */
class ThumbsUpCallback(
    private val contentBean: ContentBeanI,
    private val bean: CommentVo,
    private val itemPosition: Int) : (KEvent.Param) -> Unit{
    override fun invoke(p1: KEvent.Param) {
        p1.contentBeanI(contentBean)
        p1.commentVo(bean)
        p1.praiseType(PraiseEnum.Praise.label)
        p1.position(itemPosition)
    }
}
