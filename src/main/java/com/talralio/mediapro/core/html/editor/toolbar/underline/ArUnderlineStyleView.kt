/*
 * Supplies the underline toolbar button: a 40dp square ImageView built as the icon, plus an
 * ArUnderlineStyle bound to that icon and the edit view.
 */
package com.talralio.mediapro.core.html.editor.toolbar.underline

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreUnderlineSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyleView

import org.jetbrains.anko.dip

class ArUnderlineStyleView : ArAbstractSpanStyleView<AreUnderlineSpan>() {

    override fun toGenerateIconView(context: Context): View {
        // Converts 40 dp to pixels for the device's screen density, so the icon keeps the same
        // physical size everywhere.
        val bSize = context.dip(40)
        return ImageView(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(bSize, bSize)
            this.setImageResource(R.drawable.underline)
            bringToFront()
        }
    }

    override fun toGenerateSpanStyle(arEditView: ArEditView, iconView: View): ArAbstractSpanStyle<AreUnderlineSpan> {
        // Each call builds a new style tied to the given edit view and icon.
        return ArUnderlineStyle(arEditView, iconView)
    }
}
