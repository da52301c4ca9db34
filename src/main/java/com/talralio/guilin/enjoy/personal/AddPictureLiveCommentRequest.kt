/*
 * Holds the inputs for posting one picture live comment and, when invoked, hands its parameter
 * builder and completion handler to the given RequestInfo.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr

class AddPictureLiveCommentRequest(val mgr: PersonalNewsDetailsFragmentMgr, val id: String,
                                   val commentUser: String, val position: Int,
                                   val comment: String, val userName: String,
                                   val topicCommentId: String?, val topicCommentRootId: String?,
                                   val topicCommentUser: String?) : (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(info: CFragmentMgr.RequestInfo) {
        // Both helpers read back this same instance, so they see the constructor's values.
        info.withParams(AddPictureLiveCommentParams(this))
        info.onComplete(AddPictureLiveCommentResult(this))
    }
}
