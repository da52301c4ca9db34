/*
 * Tracks and toggles strikethrough for one toolbar button. A click flips the checked flag and
 * applies the style over the current selection. onSelectionChanged rebuilds the flag from
 * StrikethroughSpan objects already in the text, so the button follows the caret.
 */
package com.talralio.mediapro.core.html.editor.toolbar.strikeThrough

import android.text.Editable
import android.text.style.CharacterStyle
import android.text.style.StrikethroughSpan
import android.view.View

import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle

internal class ArStrikeThroughStyle
constructor(arEditView: ArEditView, view: View) :
    ArAbstractSpanStyle<StrikethroughSpan>(arEditView, view, StrikethroughSpan::class.java) {

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        // The flag is flipped before toApplyStyle runs, so anything in that call that reads
        // isChecked sees the new state.
        isChecked = !isChecked
        toApplyStyle(this.arEditView.editableText, arEditView.selectionStart, arEditView.selectionEnd)
    }

    override fun onSelectionChanged(editable: Editable, selStart: Int, selEnd: Int) {
        var checked = false
        // A caret at position 0 has no character before it, so it falls through to the else
        // branch.
        if (selStart > 0 && selStart == selEnd) {
            //结束位置没有，则选中了前一个元素
            val spans = editable.getSpans(
                selStart - 1, selStart,
                CharacterStyle::class.java
            )
            // Spans are fetched as CharacterStyle and filtered by type here. Any one strikethrough
            // on the previous character is enough.
            for (i in spans.indices) {
                if (spans[i] is StrikethroughSpan) {
                    checked = true
                }
            }
        } else {
            // For a range, a strikethrough span must cover all of it. For selection 2..8, a span
            // 0..10 counts and a span 3..10 does not.
            val cses = editable.getSpans(
                selStart, selEnd,
                CharacterStyle::class.java
            )
            for (i in cses.indices) {
                if (cses[i] is StrikethroughSpan) {
                    if (editable.getSpanStart(cses[i]) <= selStart && editable.getSpanEnd(cses[i]) >= selEnd) {
                        checked = true
                    }
                }
            }
        }
        // The flag is always overwritten, so moving off formatted text clears the button.
        isChecked = checked
    }

    override fun toCreateSpan() = StrikethroughSpan()
}
