/*
 * One HeWeather6 element, filled by Gson from same-named JSON keys.
 */
package com.talralio.guilin.enjoy.scenic.weather

import java.util.ArrayList

data class WeatherContentData(val basic: BasicBean, val update: UpdateBean, val status: String, val daily_forecast: ArrayList<DailyBean>)
