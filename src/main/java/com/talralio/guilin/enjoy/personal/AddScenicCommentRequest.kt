/*
 * Holds the inputs for posting one scenic spot comment and, when invoked, attaches its parameter
 * builder and completion handler to the given RequestInfo.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr

class AddScenicCommentRequest(val mgr: PersonalNewsDetailsFragmentMgr, val scenicSpotId: String,
                              val commentUser: String, val comment: String, val topicCommentId: String?,
                              val topicCommentUser: String?, val topicCommentRootId: String?,
                              val position: Int) : (CFragmentMgr.RequestInfo) -> Unit {
    /**
     * position is not sent to the server; only AddScenicCommentResult uses it.
     */
    override fun invoke(info: CFragmentMgr.RequestInfo) {
        info.withParams(AddScenicCommentParams(this))
        info.onComplete(AddScenicCommentResult(this))
    }
}
