/*
 * Checks whether every given permission is already granted. If all are, callback runs at once;
 * otherwise a dialog shows the message, and callback runs only if the user taps the positive
 * button.
 */
package com.talralio.mediapro.core.ankos2021

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.alribex.library.app.dialog

fun Context.permission(
    message: Int,
    permissions: Array<String>,
    callback: () -> Unit
){
    var status: Boolean = true
    // Any single missing permission sets status to false; the loop does not stop early.
    for(per in permissions){
        if(ContextCompat.checkSelfPermission(
                this, per) != PackageManager.PERMISSION_GRANTED){
            status = false
        }
    }
    if(status){
        callback()
    }else{
        dialog {
            setTitle(R.string.tip)
            setMessage(this@permission.getString(message))
            // The positive button calls the same callback as the granted path, even though
            // permissions are still missing; the negative button has no handler.
            setPositiveButton(R.string.k_alert_positive_text){ _, _, _ ->
                callback()
            }
            setNegativeButton(R.string.k_alert_negative_text)
        }.create().apply {
            // show() comes first because getButton returns null until the dialog is shown.
            show()
            getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.GRAY)
        }
    }
}
