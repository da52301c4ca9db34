/*
 * Wraps a list of WeatherContentData records in its single HeWeather6 property.
 */
package com.talralio.mediapro.module.scenic.weather

data class WeatherContent(val HeWeather6:ArrayList<WeatherContentData>)
