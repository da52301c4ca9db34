/*
 * Reports a finished praise request to the details fragment through the same onPraiseBack path as
 * CirclePraiseComplete, using the saved position and praise type.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.circle.anko.circlePraiseStatus
import com.alribex.library.reader.api.core.KReaderResult

internal class PraiseComplete(
        internal val outer: PraiseRequest) : (KReaderResult) -> Unit{
    override fun invoke(it: KReaderResult) {
        // Nothing happens when theView returns null.
        outer.mgr.theView<PersonalNewsDetailsFragment>()
                ?.onPraiseBack(
                        outer.position,
                        (it as HashMap<String, Any>).circlePraiseStatus(),
                        outer.praiseType
                )
    }
}
