/*
 * Holds fixed date-time patterns, some with Chinese unit characters, each turned into a formatter
 * that uses the Chinese locale.
 */
package com.alribex.library.anko

import java.text.SimpleDateFormat
import java.util.Locale

enum class DateFormatKEY(val string: String) {
    YYYYMMDD_HHMM("yyyy-MM-dd HH:mm"),
    YYYYMMDD_HHMM_I("yyyy年MM月dd日 HH:mm"),
    YYYYMMDD_HHMMSS("yyyy-MM-dd HH:mm:ss"),
    YYYYMMDD_HHMMSS_I("yyyy年MM月dd日 HH:mm:ss"),
    YYYYMMDD("yyyy-MM-dd"),
    YYYYMM("yyyy-MM"),
    YYYYMMDD_H_I("yyyy年MM月dd日 H时"),
    YYYYMMDD_HH_I("yyyy年MM月dd日 HH时"),
    YYYYMM_I("yyyy年MM月"),
    YYYYMMDD_I("yyyy年MM月dd日"),
    MMDD("MM-dd"),
    HHMMSS("HH:mm:ss"),
    HH_MM_SS("HH-mm-ss");

    /**
     * Creates a new formatter on each call, so no SimpleDateFormat instance is shared between
     * callers or threads.
     */
    fun formatter(): SimpleDateFormat {
        return SimpleDateFormat(this.string, Locale.CHINESE)
    }
}
