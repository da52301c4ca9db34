/*
 * Supplies the image tool's toolbar icon and creates the ArImageStyle that opens the image picker
 * and inserts image spans into the editor.
 */
package com.talralio.mediapro.core.html.editor.toolbar.image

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

class ArImageStyleView : ArAbstractFreeStyleView() {

    override fun toGenerateIconView(context: Context): View {
        return ImageView(context).apply {
            // Uses the same 40dp square and selectable background as the horizontal-rule icon; the
            // image drawable fills the view without an inner frame.
            val dip = dip(40)
            setImageResource(R.drawable.image)
            layoutParams = ViewGroup.LayoutParams(dip, dip)
            background = getSelectableItemBackground(context)
        }
    }

    override fun toGenerateStyle(arEditView: ArEditView, iconView: View): IArStyle {
        return ArImageStyle(arEditView,iconView)
    }
}
