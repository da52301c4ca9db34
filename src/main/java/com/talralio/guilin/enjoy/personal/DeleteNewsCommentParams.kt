/*
 * Puts the request's mBean, the CommentVo to delete, into the parameter map.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.commentVo

internal class DeleteNewsCommentParams(private val parent:DeleteNewsCommentRequest) : Function1<HashMap<String,Any>,Unit> {
  override fun invoke(map: HashMap<String, Any>) {

    map.commentVo(parent.mBean)

  }
}
