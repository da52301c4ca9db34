/*
 * Matches editor elements whose id attribute equals the given id; an element with no id never
 * matches.
 */
package com.talralio.mediapro.core.html

import org.wordpress.aztec.AztecText
import org.xml.sax.Attributes

class MediaIdPredicate(private val id: String) : AztecText.AttributePredicate {

    override fun matches(attrs: Attributes): Boolean {
        return attrs.getValue("id") == id
    }

}
