/*
 * Sets up deletion of a picture-live comment on a CFragmentMgr.RequestInfo.
 * DelPictureLiveCommentParams writes commentId and userId into the request map, and
 * DelPictureLiveCommentComplete later passes bean and iComment to the fragment's
 * delPictureLiveComment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveAllCommentBean

/**
 * Only commentId and userId go into the parameters; mgr, bean and iComment are used only when the
 * call completes.
 */
internal class DelPictureLiveCommentRequest(internal val mgr:PersonalNewsDetailsFragmentMgr,
                                                                    internal val commentId:Long,
                                                                    internal val userId:String,
                                                                    internal val bean:PictureLiveAllCommentBean,
                                                                    internal val iComment:IComment) : Function1<CFragmentMgr.RequestInfo,Unit> {
  override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {

    requestInfo.withParams(DelPictureLiveCommentParams(this))

    // The handler keeps this request, so the same bean and iComment reach the fragment.
    requestInfo.onComplete(DelPictureLiveCommentComplete(this))

  }
}
