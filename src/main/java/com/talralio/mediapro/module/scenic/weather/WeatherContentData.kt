/*
 * Groups one weather record: BasicBean, UpdateBean, a status string and a DailyBean forecast list.
 */
package com.talralio.mediapro.module.scenic.weather

data class WeatherContentData(val basic: BasicBean,
                              val update: UpdateBean,
                              val status:String,
                              val daily_forecast:ArrayList<DailyBean>)
