/*
 * Builds the toolbar entry for italic: a 40dp square icon with the italic drawable and a
 * selectable background. That icon is bound to an ArItalicStyle for a given editor.
 */
package com.talralio.mediapro.core.html.editor.toolbar.italic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreItalicSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyleView
import com.alribex.library.anko2021.getSelectableItemBackground

import org.jetbrains.anko.dip

class ArItemItalicStyleView : ArAbstractSpanStyleView<AreItalicSpan>() {
    override fun toGenerateIconView(context: Context): View {
        context.let {
            val imageView = ImageView(it)
            // Using the same dip value for width and height keeps the icon square at every screen
            // density.
            val height = it.dip(40)
            imageView.layoutParams = ViewGroup.LayoutParams(height, height)
            imageView.setImageResource(R.drawable.italic)
            imageView.background = it.getSelectableItemBackground()
            imageView.bringToFront()
            return imageView
        }
    }

    override fun toGenerateSpanStyle(
        arEditView: ArEditView,
        iconView: View
    ): ArAbstractSpanStyle<AreItalicSpan> {
        // The icon is handed to the style together with the editor the style edits.
        return ArItalicStyle(arEditView, iconView)
    }
}
