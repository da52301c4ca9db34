/*
 * Gson target for ScenicSpotWeather content: a list keyed HeWeather6.
 */
package com.talralio.guilin.enjoy.scenic.weather

import java.util.ArrayList

data class WeatherContent(val HeWeather6: ArrayList<WeatherContentData>)
