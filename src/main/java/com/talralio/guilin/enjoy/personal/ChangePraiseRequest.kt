/*
 * Holds the inputs for one scenic comment praise change and, when invoked, wires its parameter
 * builder and completion handler into the given RequestInfo.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean

class ChangePraiseRequest(val mgr: PersonalNewsDetailsFragmentMgr, val bean: ScenicAllCommentBean,
                             val userId: String, val type: String, val userName: String,
                             val position: Int) : (CFragmentMgr.RequestInfo) -> Unit {
    /**
     * position is kept only for the result handler.
     */
    override fun invoke(info: CFragmentMgr.RequestInfo) {
        info.withParams(ChangePraiseParams(this))
        info.onComplete(ChangePraiseResult(this))
    }
}
