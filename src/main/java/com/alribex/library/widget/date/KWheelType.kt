/*
 * Pairs each Calendar field constant with the date pattern used to show it, and maps a field
 * constant back to its entry.
 */
package com.alribex.library.widget.date

import java.util.Calendar

/**
 * <Calendar 字段，显示格式>
 */
enum class KWheelType(val value: Int, val format: String) {
    Year(Calendar.YEAR, "yyyy"), //年
    Month(Calendar.MONTH, "MM"),//月
    Date(Calendar.DATE, "dd"),    //日
    Hour(Calendar.HOUR_OF_DAY, "HH"),   //时
    Minute(Calendar.MINUTE, "mm"), //分
    Second(Calendar.SECOND, "ss"),//秒
    Day(Calendar.DAY_OF_WEEK, "E")//周几

    ;

    companion object {
        fun typeOf(value: Int): KWheelType {
            // Returns the first entry whose value matches; an unknown constant falls back to Year.
            return values().filter { it.value == value }.let {
                if (it.isEmpty()) Year else it[0]
            }
        }
    }
}
