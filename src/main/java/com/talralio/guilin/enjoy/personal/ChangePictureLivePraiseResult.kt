/*
 * Passes the server's praise result on to the details fragment.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.pictureLive.anko.changePraiseResult
import com.alribex.library.reader.api.core.KReaderResult

class ChangePictureLivePraiseResult(val outer: ChangePictureLivePraiseRequest) : (KReaderResult) -> Unit {
    /**
     * The fragment gets back the same position and type that the request sent.
     */
    override fun invoke(rst: KReaderResult) {
        (outer.mgr.theView() as? PersonalNewsDetailsFragment)?.changePraise(rst.changePraiseResult(),
                outer.position, outer.type)
    }

}
