/*
 * Builds an AlertDialog with FullscreenTheme, and its show() stretches the shown window to match
 * the parent in both directions, with no decor padding, a fixed background colour and the
 * AppCompat dialog animation. If the window or its attributes are null, the dialog is returned
 * with only the steps done so far.
 */
package com.talralio.mediapro.core.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.talralio.mediapro.R

class FullScreenDialogBuilder(context: Context) :
    AlertDialog.Builder(context, R.style.FullscreenTheme) {
    override fun show(): AlertDialog {
        val dialog = super.show()
        val window = dialog.window ?: return dialog
        window.setWindowAnimations(androidx.appcompat.R.style.Animation_AppCompat_Dialog)
        val lp = window.attributes ?: return dialog
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.decorView.setPadding(0, 0, 0, 0)
        // The edited attributes only take effect once they are assigned back to the window.
        window.attributes = lp
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        return dialog
    }
}
