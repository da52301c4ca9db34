/*
 * Toggles an underline span on the edit view's selection when its toolbar icon is clicked, and
 * keeps the icon's checked state matching the text at the cursor or selection. A click flips the
 * checked flag and then passes the current selection to the inherited toApplyStyle.
 * onSelectionChanged recomputes the flag from the spans already in the text. toCreateSpan supplies
 * a fresh AreUnderlineSpan each time it is called.
 */
package com.talralio.mediapro.core.html.editor.toolbar.underline

import android.text.Editable
import android.text.style.CharacterStyle
import android.view.View

import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreUnderlineSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle

class ArUnderlineStyle(arEditView: ArEditView, view: View) : ArAbstractSpanStyle<AreUnderlineSpan>(arEditView, view, AreUnderlineSpan::class.java) {

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        // The flag is flipped before toApplyStyle runs, so the apply step sees the new state.
        setChecked(!isChecked())
        // 给当前选区应用下划线效果
        val editable = this.arEditView.editableText
        this.toApplyStyle(editable, this.arEditView.selectionStart, this.arEditView.selectionEnd)
    }

    override fun onSelectionChanged(editable: Editable, selStart: Int, selEnd: Int) {
        // 判断是否需要设置UI状态
        var isChecked = false
        // 无选区时检查光标前一个字符
        if (selStart > 0 && selStart == selEnd) {
            val spans = editable.getSpans(selStart - 1, selStart, CharacterStyle::class.java)
            for (i in 0 until spans.size) {
                if (spans[i] is AreUnderlineSpan) {
                    isChecked = true
                }
            }
        } else {
            val spans = editable.getSpans(selStart, selEnd, CharacterStyle::class.java)
            for (i in 0 until spans.size) {
                // A span counts only if it covers the whole selection: selecting 3..8 with an
                // underline over 2..6 leaves the button unchecked.
                if (spans[i] is AreUnderlineSpan && editable.getSpanStart(spans[i]) <= selStart && editable.getSpanEnd(spans[i]) >= selEnd) {
                    isChecked = true
                }
            }
        }
        setChecked(isChecked)
    }

    override fun toCreateSpan(): AreUnderlineSpan {
        return AreUnderlineSpan()
    }
}
