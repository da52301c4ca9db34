/*
 * Formats milliseconds as HH:MM:SS; anything outside 1 to 86,399,999 ms gives 00:00:00.
 */
package com.talralio.mediapro.core.ankos2021

val Int.HHHMMSS: String get() {
    if(this > 0 && this < 86_400_000){
        val ss = this / 1000
        val s = ss % 60
        val m = ss / 60 % 60
        // Example: 3,723,000 ms gives 3723 s, which formats as 01:02:03.
        val h = ss / 3_600
        return String.format("%02d:%02d:%02d", h, m, s)
    }
    return "00:00:00"
}
