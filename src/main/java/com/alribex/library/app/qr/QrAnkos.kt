package com.alribex.library.app.qr

import android.content.Intent

/**
 * Extra under which the scanner hands back the decoded text.
 */
const val QR_RESULT_KEY: String = "___qr_result___"

/**
 * Puts the decoded text into the scanner's result intent.
 */
fun qr(intent: Intent, result: String) {
    intent.putExtra(QR_RESULT_KEY, result)
}
