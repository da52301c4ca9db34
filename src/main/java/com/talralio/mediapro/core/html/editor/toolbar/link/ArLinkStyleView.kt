/*
 * Builds the toolbar entry for links: a 40dp square icon with the link drawable and a selectable
 * background. The icon is paired with an ArLinkStyle for the editor.
 */
package com.talralio.mediapro.core.html.editor.toolbar.link

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractFreeStyleView
import com.talralio.mediapro.core.html.editor.toolbar.IArStyle
import com.alribex.library.anko2021.getSelectableItemBackground

import org.jetbrains.anko.dip

class ArLinkStyleView : ArAbstractFreeStyleView() {
    override fun toGenerateIconView(context: Context): View {
        context.let {
            val imageView = ImageView(it)
            val height = it.dip(40)
            imageView.layoutParams = ViewGroup.LayoutParams(height, height)
            imageView.setImageResource(R.drawable.link)
            imageView.background = it.getSelectableItemBackground()
            return imageView
        }
    }

    /**
     * Returns the plain IArStyle type, because this free-style entry carries no span type
     * parameter like the span-based entries do.
     */
    override fun toGenerateStyle(arEditView: ArEditView, iconView: View): IArStyle {
        return ArLinkStyle(arEditView, iconView)
    }
}
