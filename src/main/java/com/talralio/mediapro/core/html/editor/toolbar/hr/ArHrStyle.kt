/*
 * Inserts a horizontal rule at the caret, or in place of the selection, when its toolbar icon is
 * tapped. The rule is an AreHrSpan carried by a zero-width space on its own line.
 */
package com.talralio.mediapro.core.html.editor.toolbar.hr

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.View
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreHrSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractFreeStyle

class ArHrStyle(arEditView: ArEditView, view: View) :
    ArAbstractFreeStyle(arEditView, view) {

    override fun onViewClick(view: View) {
        val start = arEditView.selectionStart
        val end = arEditView.selectionEnd
        val editable = arEditView.editableText
        val hrSpan = AreHrSpan()
        // The text is newline, newline, zero-width space, newline. Index 2 is the zero-width
        // space, so setSpan(2, 3) covers only that one character.
        val builder = SpannableStringBuilder().apply {
            append('\n')
            append('\n')
            // zero-width space that carries the hr span
            append("\u200b")
            append('\n')
            setSpan(hrSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // replace drops any selected text. With an empty selection, start equals end and the four
        // characters are simply inserted.
        editable.replace(start, end, builder)
    }

    override fun toApplyStyle(editable: Editable, start: Int, end: Int) {
        // No styling happens here; the call only logs its arguments.
        Log.e("ArStyleHr","toApplyStyle(editable: $editable, start: $start, end: $end)")
    }

    override fun toUpdateViewState(checked: Boolean, view: View) {

    }
}
