/*
 * Holds one weather record for a city: identity, date and week, weather description, three
 * temperature readings, wind, humidity, visibility, pressure, air-quality values and tips, plus
 * one nested alarmVo.
 */
package com.talralio.mediapro.module.scenic.vo

/**
 * Every field is non-null, so an alarmVo must be supplied even when no alarm applies.
 */
data class WeatherVo (
    val cityid: Long,
    val date: String,
    val week: String,
    val update_time: String,
    val city: String,
    val cityEn: String,
    val country: String,
    val countryEn: String,
    val wea: String,
    val wea_img: String,
    val tem: Long,
    val tem1: Long,
    val tem2: Long,
    val win: String,
    val win_speed: String,
    val win_meter: String,
    val humidity: String,

    val visibility: String,

    val pressure: Long,
    val air: Long,
    val air_pm25: Long,
    val air_level: String,
    val air_tips: String,
    val alarm: alarmVo
)
