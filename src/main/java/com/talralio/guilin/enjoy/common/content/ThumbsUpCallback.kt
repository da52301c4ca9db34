/*
 * Each invoke writes the captured content bean, comment, Praise label and item position into the
 * given KEvent.Param. The callback keeps no state of its own, so repeated invokes write the same
 * values.
 */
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
    override fun invoke(param: KEvent.Param) {
        param.contentBeanI(contentBean)
        param.commentVo(bean)
        // The label comes from PraiseEnum, so any change to that enum's labels changes what is
        // sent here.
        param.praiseType(PraiseEnum.Praise.label)
        param.position(itemPosition)
    }
}
