/*
 * Fills a circle-praise request's parameter map with the praise type and bean stored on its
 * CirclePraiseRequest.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.praiseType

internal class CirclePraiseParams(
        internal val outer: CirclePraiseRequest): (HashMap<String, Any>) -> Unit{
    /**
     * Mutates the passed map in place.
     */
    override fun invoke(requestInfo: HashMap<String, Any>) {
        requestInfo.praiseType(outer.praiseType)
        requestInfo.detailBean(outer.bean)
    }
}
