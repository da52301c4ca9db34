/*
 * Formats millisecond counts as date or time text through DateFormatKEY, turns milliseconds into
 * whole hours and days, joins list elements with commas, and checks strings against mobile-number
 * and mail patterns. Time formatting goes through date with offset set, which first takes the
 * default zone's raw offset off the value.
 */
package com.alribex.library.anko

import java.util.Date
import java.util.TimeZone

/**
 * 对毫秒数格式化
 */
fun Long.time(key: TimeFormatKEY = TimeFormatKEY.HHMMSS): String {
    return this.date(key.convert(), true)
}

fun Long.date(key: DateFormatKEY = DateFormatKEY.YYYYMMDD_HHMMSS): String =
        this.date(key, false)

fun Long.date(key: DateFormatKEY, offset: Boolean): String =
        Date().apply {
            time = if (offset) {
                // rawOffset ignores daylight saving, so the shift is the same for every value
                // passed in.
                this@date - TimeZone.getDefault().rawOffset
            } else {
                this@date
            }
        }.format(key)

fun Long.dateI(key: DateFormatKEY = DateFormatKEY.YYYYMMDD_HHMMSS): String =
    this.dateI(key, false)

fun Long.dateI(key: DateFormatKEY, offset: Boolean): String =
    this.date(key, offset)

/**
 * 使用枚举的 Format 来格式化时间
 */
fun Date.format(key: DateFormatKEY): String {
    return key.formatter().format(this)
}

/**
 * 将毫秒数转成小时
 */
fun Long.hour(): Int {
    // Integer division truncates, so 5,399,999 ms gives 1 hour.
    return (this / 1000 / 60 / 60).toInt()
}

/**
 * 将毫秒数转成天数
 */
fun Long.day(): Int {
    // Counts only whole days: 47 hours gives 1.
    return this.hour() / 24
}

fun <T> List<T>.elementString(): String {
    val builder = StringBuilder()
    for (i in this.indices) {
        builder.append(this[i])
        if (i < this.size - 1) {
            builder.append(",")
        }
    }
    return builder.toString()
}

/**
 * 手机号码验证
 */
fun String.isMobileNO(): Boolean {
    return if (this.isEmpty()) {
        false
    } else Regex("^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$").matches(this)
}

/**
 * 邮箱地址验证
 */
fun String.isMail(): Boolean {
    if (this.isEmpty()) {
        return false
    }
    return Regex("^\\s*?(.+)@(.+?)\\s*$").matches(this)
}

private const val STR_HHMMSS = "HH:mm:ss"
private const val STR_HH_MM_SS = "HH-mm-ss"
