/*
 * Names two time patterns and maps each one to the DateFormatKEY entry of the same name.
 */
package com.alribex.library.anko

enum class TimeFormatKEY(val string: String) {

    HHMMSS("HH:mm:ss"),
    HH_MM_SS("HH-mm-ss");

    fun convert(): DateFormatKEY = when (this) {
        HHMMSS -> DateFormatKEY.HHMMSS
        HH_MM_SS -> DateFormatKEY.HH_MM_SS
    }
}
