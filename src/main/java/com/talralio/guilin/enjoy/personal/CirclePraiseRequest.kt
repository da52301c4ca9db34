/*
 * Sets up a circle-praise request; CirclePraiseParams and CirclePraiseComplete both read back this
 * object's fields.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr

internal class CirclePraiseRequest(
        internal val mgr: PersonalNewsDetailsFragmentMgr,
        internal val praiseType: String,
        internal val bean: Any,
        internal val position: Int) :
        (CFragmentMgr.RequestInfo) -> Unit{
    override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {
        // Unlike the other requests, parameters come from a builder function rather than a cast
        // KEvent.Param.
        requestInfo.withParams(CirclePraiseParams(this))
        requestInfo.onComplete(CirclePraiseComplete(this))
    }
}
