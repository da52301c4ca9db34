/*
 * Shows a short toast built from a format string resource and its arguments.
 */
package com.talralio.mediapro.core.ankos2021

import android.content.Context
import android.widget.Toast

fun Context.toast(messageId: Int, vararg anyList: Any?){
    val message = this.getString(messageId, *anyList)
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}
