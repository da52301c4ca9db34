/*
 * Follow-up run after an image is inserted from a file. It drops the uploading attribute, resets
 * the matched media span, clears its overlays, and then writes the updated attributes back to the
 * element.
 */
package com.talralio.mediapro.core.html

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

class ResetMediaSpanAction(private val activity: HtmlEditActivity)
    : (AztecText.AttributePredicate, AztecAttributes) -> Unit {

    override fun invoke(predicate: AztecText.AttributePredicate, attrs: AztecAttributes) {
        attrs.removeAttribute(attrs.getIndex("uploading"))
        activity.mAztec.visualEditor.resetAttributedMediaSpan(predicate)
        activity.mAztec.visualEditor.clearOverlays(predicate)
        activity.mAztec.visualEditor.updateElementAttributes(predicate, attrs)
    }

}
