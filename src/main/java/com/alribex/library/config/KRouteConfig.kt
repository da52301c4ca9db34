/*
 * Defines two compile-time string constants, each holding an activity name.
 */
package com.alribex.library.config

object KRouteConfig {
    const val QR_ACTIVITY: String = "QrActivity"
    const val SPINNER_ACTIVITY: String = "SpinnerActivity"
}
