package com.talralio.mediapro.core.html

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

class InsertImageWithFileCallback(
    private val callback: ((AztecText.AttributePredicate, AztecAttributes) -> Unit)?,
    private val attrs: AztecAttributes
) : (AztecText.AttributePredicate) -> Unit {

    /**
     * Does nothing when callback is null; otherwise hands over the predicate with the attrs stored
     * here.
     */
    override fun invoke(p1: AztecText.AttributePredicate) {
        callback?.invoke(p1, attrs)
    }

}
