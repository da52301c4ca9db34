/*
 * Hands a circle-praise result back to the details fragment with the position and praise type
 * saved on the request.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.circle.anko.circlePraiseStatus
import com.alribex.library.reader.api.core.KReaderResult

internal class CirclePraiseComplete(
        internal val outer: CirclePraiseRequest): (KReaderResult) -> Unit{
    override fun invoke(it: KReaderResult) {
        // When theView returns null, onPraiseBack is not called.
        outer.mgr.theView<PersonalNewsDetailsFragment>()
                ?.onPraiseBack(
                        outer.position,
                        (it as HashMap<String, Any>).circlePraiseStatus(),
                        outer.praiseType
                )
    }
}
