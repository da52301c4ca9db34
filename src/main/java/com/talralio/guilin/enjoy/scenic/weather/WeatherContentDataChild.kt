/*
 * Holds one day's weather as ten plain strings, from date and sunrise to type and notice,
 * unconverted.
 */
package com.talralio.guilin.enjoy.scenic.weather

data class WeatherContentDataChild(
        val date: String,
        val sunrise: String,
        val high: String,
        val low: String,
        val sunset: String,
        val aqi: String,
        val fx: String,
        val fl: String,
        val type: String,
        val notice: String
)
