/*
 * Writes the request's commentId as the circle comment id and its userId into the parameter map.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.circleCommentId

internal class DelPictureLiveCommentParams(private val parent:DelPictureLiveCommentRequest) : Function1<HashMap<String,Any>,Unit> {
  override fun invoke(map: HashMap<String, Any>) {

    map.circleCommentId(parent.commentId)

    map.userId(parent.userId)

  }
}
