/*
 * Tracks and toggles superscript formatting for one toolbar button. A click flips the checked flag
 * and applies the style over the current selection. onSelectionChanged sets the flag from
 * AreSuperscriptSpan objects in the text, so the button matches the caret or selection.
 */
package com.talralio.mediapro.core.html.editor.toolbar.superscript

import android.text.Editable
import android.view.View

import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreSuperscriptSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle

internal class ArSuperscriptStyle
constructor(arEditView: ArEditView, view: View) :
    ArAbstractSpanStyle<AreSuperscriptSpan>(arEditView, view, AreSuperscriptSpan::class.java) {
    override fun onViewClick(view: View) {
        super.onViewClick(view)
        // The flag is flipped before toApplyStyle runs, so that call sees the new state.
        isChecked = !isChecked
        toApplyStyle(this.arEditView.editableText, arEditView.selectionStart, arEditView.selectionEnd)
    }

    override fun onSelectionChanged(editable: Editable, selStart: Int, selEnd: Int) {
        var checked = false
        // With the caret past position 0, any superscript span over the previous character marks
        // the button checked.
        if (selStart > 0 && selStart == selEnd) {
            //结束位置没有，则选中了前一个元素
            val spans = editable.getSpans(
                selStart - 1, selStart,
                AreSuperscriptSpan::class.java
            )
            checked = spans != null && spans.isNotEmpty()
        } else {
            val cses = editable.getSpans(
                selStart, selEnd,
                AreSuperscriptSpan::class.java
            )
            // Only the first span returned is tested, and it must cover the whole selection. For
            // example, span 0..10 covers selection 2..8.
            if (cses != null && cses.isNotEmpty()) {
                if (editable.getSpanStart(cses[0]) <= selStart && editable.getSpanEnd(cses[0]) >= selEnd) {
                    checked = true
                }
            }
        }
        // The flag is always reassigned, clearing it when no span qualifies.
        isChecked = checked
    }

    override fun toCreateSpan() = AreSuperscriptSpan()
}
