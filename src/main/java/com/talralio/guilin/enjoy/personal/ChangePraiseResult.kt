/*
 * Passes the praise result on to the details fragment, together with the request's position and
 * type, through the same changePraise call as the picture live handler.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.alribex.library.reader.api.core.KReaderResult

class ChangePraiseResult(val outer: ChangePraiseRequest) : (KReaderResult) -> Unit {
    override fun invoke(rst: KReaderResult) {
        (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.changePraise(rst.changePraiseResult(),
                outer.position, outer.type)
    }

}
