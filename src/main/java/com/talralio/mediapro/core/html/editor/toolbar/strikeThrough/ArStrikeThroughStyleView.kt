/*
 * Supplies the strikethrough toolbar button. It builds a square image icon with selectable
 * feedback, then binds that icon and the editor into an ArStrikeThroughStyle that handles clicks
 * and selection changes.
 */
package com.talralio.mediapro.core.html.editor.toolbar.strikeThrough

import android.content.Context
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyleView
import com.alribex.library.anko2021.getSelectableItemBackground

import org.jetbrains.anko.dip

internal class ArStrikeThroughStyleView : ArAbstractSpanStyleView<StrikethroughSpan>() {


    override fun toGenerateIconView(context: Context): View {
        val view = ImageView(context)
        // dip turns 40 density-independent pixels into pixels, so the button keeps one physical
        // size on every screen density.
        val width = context.dip(40)
        val layoutParams = ViewGroup.LayoutParams(width, width)
        view.layoutParams = layoutParams
        view.setImageResource(R.drawable.strikethrough)
        view.background = getSelectableItemBackground(context)
        view.bringToFront()
        return view
    }

    /**
     * Each call returns a new style object tied only to the editor and icon passed in.
     */
    override fun toGenerateSpanStyle(
        arEditView: ArEditView,
        iconView: View
    ): ArAbstractSpanStyle<StrikethroughSpan> = ArStrikeThroughStyle(arEditView, iconView)


}
