/*
 * Builds the toolbar entry for block quotes, typed on AreQuoteSpan: a 40dp square icon with the
 * quote drawable and a selectable background, raised with bringToFront. The icon is bound to an
 * ArQuoteStyle for the given editor.
 */
package com.talralio.mediapro.core.html.editor.toolbar.quote

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreQuoteSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyleView
import com.alribex.library.anko2021.getSelectableItemBackground

import org.jetbrains.anko.dip

class ArQuoteStyleView : ArAbstractSpanStyleView<AreQuoteSpan>() {
    override fun toGenerateIconView(context: Context): View {
        context.let {
            val imageView = ImageView(it)
            val height = it.dip(40)
            imageView.layoutParams = ViewGroup.LayoutParams(height, height)
            imageView.setImageResource(R.drawable.quote)
            imageView.background = it.getSelectableItemBackground()
            // bringToFront asks the parent to draw this icon above its siblings.
            imageView.bringToFront()
            return imageView
        }
    }

    override fun toGenerateSpanStyle(
        arEditView: ArEditView,
        iconView: View
    ): ArAbstractSpanStyle<AreQuoteSpan> {
        // Each call creates a new style object tied to this editor and this icon.
        return ArQuoteStyle(arEditView, iconView)
    }
}
