/*
 * Stretches the view's width to the full display width in pixels.
 */
package com.talralio.mediapro.core.ankos2021

import android.view.View

fun View.fullscreen(){

    layoutParams.run{

        width = resources.displayMetrics.widthPixels
        layoutParams = this
    }
}
