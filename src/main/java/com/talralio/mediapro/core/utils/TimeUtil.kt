/*
 * Formats a millisecond timestamp against the current clock: the full date for another year, month
 * and day for another day this year, and time of day for today.
 */
package com.talralio.mediapro.core.utils

import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import java.util.Calendar

object TimeUtil {


    /**
     * 时间戳转换成日期格式，根据现在的时间来做对应的转变，如果是今年，不显示，不是今年，显示日期
     */
    fun parse(time : Long) : String {
        val date = Calendar.getInstance()
        val oldDate = Calendar.getInstance()
        oldDate.timeInMillis = time

        if (oldDate.get(Calendar.YEAR) != date.get(Calendar.YEAR)) { // 不在同一年
            return time.date(DateFormatKEY.YYYYMMDD)
        } else {
            // Day-of-year is compared only after the years match, so equal values mean the same
            // calendar day.
            if (oldDate.get(Calendar.DAY_OF_YEAR) != date.get(Calendar.DAY_OF_YEAR)) { // 不在同一天
                return time.date(DateFormatKEY.MMDD)
            } else { // 在同一天
                return time.date(DateFormatKEY.HHMMSS)
            }
        }
    }


}
