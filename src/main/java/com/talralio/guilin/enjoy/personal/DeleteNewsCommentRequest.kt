/*
 * Sets up deletion of a news comment. Only mBean is sent as a parameter, while allCommentBean and
 * position are kept for the completion handler, which passes them to updateComment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo

/**
 * position is handed back unchanged to updateComment, and nothing here checks it against a list.
 */
internal class DeleteNewsCommentRequest(internal val mgr:PersonalNewsDetailsFragmentMgr,
                                                           internal val mBean:CommentVo,
                                                           internal val allCommentBean:CommentBean,
                                                           internal val position:Int) : Function1<CFragmentMgr.RequestInfo,Unit> {
  override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {

    requestInfo.withParams(DeleteNewsCommentParams(this))

    requestInfo.onComplete(DeleteNewsCommentComplete(this))

  }
}
