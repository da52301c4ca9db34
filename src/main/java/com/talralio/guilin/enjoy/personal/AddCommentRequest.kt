/*
 * Configures an add-comment request by passing the event parameters through as request parameters
 * and attaching AddCommentComplete, which receives both this object and requestInfo.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.alribex.library.events.KEvent

internal class AddCommentRequest(
        internal val mgr: PersonalNewsDetailsFragmentMgr,
        internal val param: KEvent.Param,
        internal val isCircle: Boolean,
        internal val position: Int,
        internal val commentId: Long): (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        // param must be a HashMap at runtime or this cast throws.
        requestInfo.withParams(param as HashMap<String, Any>)
        requestInfo.onComplete(AddCommentComplete(this, requestInfo))
    }
}
