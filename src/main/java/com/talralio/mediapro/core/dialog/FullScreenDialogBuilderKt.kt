/*
 * Extension functions that show a builder's dialog and then restyle its live window: fullscreen
 * makes it fill the screen and fit system windows, and bottom pins it full-width to the bottom
 * edge. Each calls show() first because the window only exists on a shown dialog, and each passes
 * the dialog to the block last, including on the early returns.
 */
package com.talralio.mediapro.core.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import com.alribex.library.anko.getStatusBarHeight
import com.alribex.library.anko.toFitSystemWindow

fun AlertDialog.Builder.fullscreen(block: (AlertDialog) -> Unit) {
    val dialog = show()
    val window = dialog.window
    if (window == null) {
        block(dialog)
        return
    }
    window.setWindowAnimations(R.style.Animation_AppCompat_Dialog)
    // Clearing this flag lets an editable view in the dialog bring up and receive the soft
    // keyboard.
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    val lp = window.attributes
    if (lp == null) {
        block(dialog)
        return
    }
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.MATCH_PARENT
    Log.e("Dialog", "height: ${context.getStatusBarHeight()}")
    window.decorView.toFitSystemWindow()
    window.attributes = lp
    window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
    block(dialog)
}

/**
 * 显示在底部的Dialog.
 */
fun AlertDialog.Builder.bottom(block: ((AlertDialog) -> Unit)? = null) {
    val dialog = show()
    val window = dialog.window
    if (window == null) {
        block?.invoke(dialog)
        return
    }
    window.setWindowAnimations(R.style.Animation_AppCompat_Dialog)
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    val lp = window.attributes
    // Gravity BOTTOM with zero margins and full width places the dialog flush against the bottom
    // edge.
    lp.gravity = Gravity.BOTTOM
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.horizontalMargin = 0f
    lp.verticalMargin = 0f
    window.attributes = lp
    block?.invoke(dialog)
}
