/*
 * Configures a delete-comment request from event parameters, keeping position and comment so
 * DeleteCommentComplete can report them back to the fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.alribex.library.events.KEvent

internal class DeleteCommentRequest(
        internal val mgr: PersonalNewsDetailsFragmentMgr,
        internal val param: KEvent.Param,
        internal val position: Int,
        internal val comment: IComment): (CFragmentMgr.RequestInfo) -> Unit {
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        // param must be a HashMap at runtime or this cast throws.
        requestInfo.withParams(param as HashMap<String, Any>)
        requestInfo.onComplete(DeleteCommentComplete(this))
    }
}
