/*
 * Sets up a comment-deletion call on a CFragmentMgr.RequestInfo by attaching a params object and a
 * completion handler, both built from this request.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean

/**
 * The constructor values are held as internal vals so that DelCommentParams and DelCommentResult
 * can read them through the reference they are given.
 */
internal class DelCommentRequest(internal val mgr:PersonalNewsDetailsFragmentMgr,
                                                         internal val commentId:Long,
                                                         internal val userId:String,
                                                         internal val bean:ScenicAllCommentBean,
                                                         internal val iComment:IComment) : Function1<CFragmentMgr.RequestInfo,Unit> {
  override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {

    // The params object is attached before the completion handler.
    requestInfo.withParams(DelCommentParams(this))

    requestInfo.onComplete(DelCommentResult(this))

  }
}
