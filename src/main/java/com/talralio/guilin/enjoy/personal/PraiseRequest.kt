/*
 * Configures a praise request from event parameters, keeping position and praiseType for
 * PraiseComplete to pass back to the fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.alribex.library.events.KEvent

internal class PraiseRequest(
        internal val mgr: PersonalNewsDetailsFragmentMgr,
        internal val param: KEvent.Param,
        internal val position: Int,
        internal val praiseType: String) : (CFragmentMgr.RequestInfo) -> Unit{
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        // param must be a HashMap at runtime or this cast throws.
        requestInfo.withParams(param as HashMap<String, Any>)
        requestInfo.onComplete(PraiseComplete(this))
    }
}
