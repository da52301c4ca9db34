package com.alribex.library.app.qr.common

/**
 * Where the scan was asked from; NONE when the scanner was opened directly.
 */
enum class IntentSource {
    NONE
}
