/*
 * Selects media by its id attribute, the same way as MediaIdPredicate; ImageLoadListener uses it
 * to remove that media.
 */
package com.talralio.mediapro.core.html

import org.wordpress.aztec.AztecText
import org.xml.sax.Attributes

class OnCreateMediaIdPredicate(private val id: String) : AztecText.AttributePredicate {
    override fun matches(attrs: Attributes): Boolean {
        return attrs.getValue("id") == id
    }
}
