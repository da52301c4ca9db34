/*
 * Builds the parameter map for replying to a news item: the item as a serializable value, the
 * reply text, and the CommentVo of the comment being answered.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import java.io.Serializable

internal class NewsCommentReplyParams(private val parent:NewsCommentReplyRequest) : Function1<HashMap<String,Any>,Unit> {
  override fun invoke(map: HashMap<String, Any>) {

    map.serializable(parent.indexNews as Serializable)

    map.content(parent.text)

    // With commentBean.id equal to -1, the CommentVo comes from iComment() on parent.param instead
    // of from commentBean.
    if (parent.commentBean.id != -1L) {

      map.commentVo(parent.commentBean.commentVo)

    } else {

      map.commentVo(parent.param.iComment() as CommentVo)

    }

  }
}
