/*
 * Sets up a praise action on a news comment. Params send the comment's CommentVo and praiseType,
 * and the completion handler updates the fragment row at position.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean

internal class NewsCommentPraiseRequest(internal val mgr:PersonalNewsDetailsFragmentMgr,
                                                          internal val allCommentBean:CommentBean,
                                                          internal val praiseType:String,
                                                          internal val position:Int) : Function1<CFragmentMgr.RequestInfo,Unit> {
  override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {

    requestInfo.withParams(NewsCommentPraiseParams(this))

    // Unlike the other requests here, the RequestInfo itself is passed on, so the handler can use
    // it as the log tag.
    requestInfo.onComplete(NewsCommentPraiseComplete(this, requestInfo))

  }
}
