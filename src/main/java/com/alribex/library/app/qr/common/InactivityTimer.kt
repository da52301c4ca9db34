package com.alribex.library.app.qr.common

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Finishes the scanner after five minutes without a scan, so the camera is not left running.
 */
class InactivityTimer(private val activity: Activity) {

    private val handler = Handler(Looper.getMainLooper())
    private val finishTask = Runnable { activity.finish() }

    @Synchronized
    fun onActivity() {
        handler.removeCallbacks(finishTask)
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS)
    }

    @Synchronized
    fun onPause() {
        handler.removeCallbacks(finishTask)
    }

    @Synchronized
    fun onResume() {
        onActivity()
    }

    fun shutdown() {
        handler.removeCallbacks(finishTask)
    }

    companion object {
        private const val INACTIVITY_DELAY_MS = 5 * 60 * 1000L
    }
}
