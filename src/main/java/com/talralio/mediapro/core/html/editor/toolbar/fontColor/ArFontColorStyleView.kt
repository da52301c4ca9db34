/*
 * Builds a font-color toolbar button and the ArFontColorStyle that links such a button to an
 * editor for AreForegroundColorSpan.
 */
package com.talralio.mediapro.core.html.editor.toolbar.fontColor

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreForegroundColorSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyle
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractSpanStyleView
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip

class ArFontColorStyleView : ArAbstractSpanStyleView<AreForegroundColorSpan>() {

    override fun toGenerateIconView(context: Context): View {
        return FrameLayout(context).apply {
            // One 40dp pixel size is used for both width and height, so the touch target is
            // square; the icon inside it is a smaller 22dp.
            val dip = dip(40)
            this.layoutParams = ViewGroup.LayoutParams(dip, dip)
            addView(ImageView(context).apply {
                setImageResource(R.drawable.foregroundcolor)
            }, toGenerateLayoutParams(dip(22), dip(22)).apply {
                gravity = Gravity.CENTER
            })
            // The selectable background gives the frame the platform's press feedback.
            background = getSelectableItemBackground(context)
        }
    }

    override fun toGenerateSpanStyle(
        arEditView: ArEditView,
        iconView: View
    ): ArAbstractSpanStyle<AreForegroundColorSpan> =
        ArFontColorStyle(arEditView, iconView)

}
