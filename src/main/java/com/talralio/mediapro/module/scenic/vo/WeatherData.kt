/*
 * Weather record for one scenic area, and its content may be null.
 */
package com.talralio.mediapro.module.scenic.vo

data class WeatherData(
    val id: Long,
    val scenicAreaId: Long,
    val scenicAreaWeatherContent: WeatherVo?,
    val updateDate: Long//更新日期
)
