/*
 * Puts the CommentVo of the praised comment, taken from allCommentBean, and the praiseType string
 * into the parameter map.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.praiseType

internal class NewsCommentPraiseParams(private val parent:NewsCommentPraiseRequest) : Function1<HashMap<String,Any>,Unit> {
  override fun invoke(map: HashMap<String, Any>) {

    map.commentVo(parent.allCommentBean.commentVo)

    map.praiseType(parent.praiseType)

  }
}
