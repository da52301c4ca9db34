/*
 * Holds an optional start and end time; either may be null.
 */
package com.talralio.mediapro.module.news.channel.data

data class TimeRangeData(
        val startTime: Long?,
        val endTime: Long?,
)
