/*
 * Holds the inputs for one picture live praise change and, when invoked, attaches its parameter
 * builder and completion handler to the given RequestInfo.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveAllCommentBean

class ChangePictureLivePraiseRequest(val mgr: PersonalNewsDetailsFragmentMgr, val bean: PictureLiveAllCommentBean,
                             val userId: String, val userName: String,
                             val type: String, val position: Int) : (CFragmentMgr.RequestInfo) -> Unit {
    /**
     * type and position are read again when the reply arrives.
     */
    override fun invoke(info: CFragmentMgr.RequestInfo) {
        info.withParams(ChangePictureLivePraiseParams(this))
        info.onComplete(ChangePictureLivePraiseResult(this))
    }
}
