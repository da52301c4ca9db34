/*
 * Turns a two-argument media callback into a one-argument one by binding the attributes; a null
 * callback makes invoking it do nothing.
 */
package com.talralio.mediapro.core.html

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

class InsertImageWithFileCallback(
    private val callback: ((AztecText.AttributePredicate, AztecAttributes) -> Unit)?,
    private val attrs: AztecAttributes
) : (AztecText.AttributePredicate) -> Unit {

    override fun invoke(predicate: AztecText.AttributePredicate) {
        callback?.invoke(predicate, attrs)
    }

}
