/*
 * Keeps the italic toolbar toggle in step with the text and applies italic on tap. On each
 * selection change it scans the StyleSpans around the caret or across the selection and sets
 * isChecked from what it finds. A click flips isChecked and then passes the current selection to
 * the base class toApplyStyle, so the flag must be flipped before that call.
 */
package com.talralio.mediapro.core.html.editor.toolbar.italic

import android.graphics.Typeface
import android.text.Editable
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.view.View

import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreItalicSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle

class ArItalicStyle(arEditView: ArEditView, view: View) :
    ArAbstractSpanStyle<AreItalicSpan>(arEditView, view, AreItalicSpan::class.java) {
    /**
     * Returns a new span on every call, so no span instance is shared between two ranges.
     */
    override fun toCreateSpan(): AreItalicSpan {
        return AreItalicSpan()
    }

    override fun onSelectionChanged(editable: Editable, selStart: Int, selEnd: Int) {
        //判断相关的样式是否需要已经被应用
        var hasStyle = false
        // For a bare caret, only the character just before it decides, so typing carries the style
        // on, and BOLD_ITALIC counts as italic here. A caret at 0 has no character before it and
        // falls through to the range branch.
        if (selStart == selEnd && selStart > 0) {
            val spans = editable.getSpans(selStart - 1, selStart, CharacterStyle::class.java)
            if (spans.isNotEmpty()) {
                for (i in spans.indices) {
                    val characterStyle = spans[i]
                    if (characterStyle is StyleSpan) {
                        if (characterStyle.style == Typeface.ITALIC || characterStyle.style == Typeface.BOLD_ITALIC) {
                            hasStyle = true
                        }
                    }
                }
            }
        } else {
            val spans = editable.getSpans(selStart, selEnd, CharacterStyle::class.java)
            if (spans.isNotEmpty()) {
                for (i in spans.indices) {
                    val characterStyle = spans[i]
                    if (characterStyle is StyleSpan) {
                        // In a range, a span counts only if it covers the whole selection. With
                        // selection 2..8 and an italic span at 0..5, the end check fails because 5
                        // < 8, so the span is skipped and the toggle stays off.
                        if (characterStyle.style == Typeface.ITALIC) {
                            //该样式是否已经包含了这段文字了？
                            if (editable.getSpanStart(spans[i]) > selStart ||
                                editable.getSpanEnd(spans[i]) < selEnd
                            ) {
                                continue
                            }
                            hasStyle = true
                        } else if (characterStyle.style == Typeface.BOLD_ITALIC) {
                            //该样式是否已经包含了这段文字了？
                            if (editable.getSpanStart(spans[i]) > selStart ||
                                editable.getSpanEnd(spans[i]) < selEnd
                            ) {
                                continue
                            }
                            hasStyle = true
                        }
                    }
                }
            }
        }
        isChecked = hasStyle
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        // The flag is toggled first so that toApplyStyle sees the new state for the current
        // selection.
        isChecked = !isChecked
        val editable = arEditView.editableText
        toApplyStyle(editable, arEditView.selectionStart, arEditView.selectionEnd)
    }
}
