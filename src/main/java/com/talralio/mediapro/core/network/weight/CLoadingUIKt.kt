/*
 * Builds a non-cancelable dialog builder showing a CLoadingUI with the message. The caller must
 * still create and show it.
 */
@file:JvmName("CLoadingUIKt")

package com.talralio.mediapro.core.network.weight

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.talralio.mediapro.core.ankos2021.dialog
import com.alribex.library.app.KFragment

fun Context.loading(message: String): AlertDialog.Builder =
    dialog()
        .setCancelable(false)
        .setView(
            CLoadingUI(this).apply {
                this.message = message
            }
        )

/**
 * Returns null when the fragment has no context.
 */
fun KFragment.loading(message: String): AlertDialog.Builder? = context?.loading(message)
