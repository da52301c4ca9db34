/*
 * Supplies the toolbar icon for the horizontal-rule tool and creates the ArHrStyle bound to that
 * icon and the editor.
 */
package com.talralio.mediapro.core.html.editor.toolbar.hr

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

class ArHrStyleView: ArAbstractFreeStyleView() {

    override fun toGenerateIconView(context: Context): View {
        return ImageView(context).apply {
            // The icon is a plain 40dp square with a selectable background for press feedback.
            // Unlike the font-color button, it has no wrapping frame.
            val dip = dip(40)
            layoutParams = ViewGroup.LayoutParams(dip, dip)
            setImageResource(R.drawable.hr)
            background = getSelectableItemBackground(context)
        }
    }

    override fun toGenerateStyle(arEditView: ArEditView, iconView: View): IArStyle {
        return ArHrStyle(arEditView,iconView)
    }
}
