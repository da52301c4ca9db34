/*
 * Sets up the ruler with a value, its min and max bounds, and a perSpan that defaults to 100.
 */
package com.talralio.mediapro.module.news.video.events

data class TimeRulerInitEvent(
    val value: Int,
    val min: Int,
    val max: Int,
    val perSpan: Float = 100F,
)
