/*
 * Vibrates the device once for time milliseconds, 200 by default, starting from either a Context
 * or a View.
 */
package com.talralio.mediapro.core.ankos2021

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

fun Context.vibrate(time: Long = 200){
    // Returns without vibrating if the service is not a Vibrator.
    val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    // From API 26 a one-shot VibrationEffect at default amplitude is used; earlier versions fall
    // back to the deprecated duration call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                time,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(time)
    }
}

fun View.vibrate(time: Long = 200){
    context.vibrate(time)
}
