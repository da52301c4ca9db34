/*
 * Binds one WeatherVo to a weather row. The views are looked up in onParseItemView, and update
 * then fills in the date label, condition, temperature range and notes. onParseItemView must run
 * before update because those view fields are lateinit. The date shows as today, tomorrow, or a
 * weekday name, judged against the device's current date.
 */
package com.talralio.mediapro.module.scenic.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.scenic.vo.WeatherVo
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerHolder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class WeatherHolder(itemView: View) : KRecyclerHolder<WeatherVo>(itemView) {

    private lateinit var mWeatherDate: TextView
    private lateinit var mWeatherType: TextView
    private lateinit var mWeatherHotLow: TextView
    private lateinit var mImageView: ImageView
    private lateinit var mWeatherNotes: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mWeatherDate = itemView.findViewById(R.id.weather_time)
        mWeatherType = itemView.findViewById(R.id.weather_state)
        mWeatherHotLow = itemView.findViewById(R.id.weather_temperature)
        mImageView = itemView.findViewById(R.id.weather_image)
        mWeatherNotes = itemView.findViewById(R.id.weather_notes)
    }

    override fun update(position: Int, bean: WeatherVo) {
        super.update(position, bean)
        mWeatherDate.text = sureNowOrTomorrow(bean.date)
        mWeatherType.text = bean.wea
        // tem2 is passed before tem1 into the weather_hot_low format.
        mWeatherHotLow.text = mWeatherHotLow.string(
            R.string.weather_hot_low, bean.tem2, bean.tem1
        )
        mWeatherNotes.text = mWeatherNotes.string(
            R.string.weather_notes, bean.air_level, bean.win_speed, bean.visibility
        )
    }


    fun getWeek(time: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        try {
            // If parsing fails, the calendar keeps the current time, so today's weekday is
            // returned.
            calendar.time = format.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val stringArray = itemView.resources.getStringArray(R.array.week)
        // The array is indexed directly with DAY_OF_WEEK, which runs from 1 (Sunday) to 7
        // (Saturday).
        return stringArray[calendar[Calendar.DAY_OF_WEEK]]
    }

    //今天或者明天
    fun sureNowOrTomorrow(time: String): String {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val now = sdf.format(calendar.time)
        var tomorrow: String
        // Adding one day rolls over month and year ends as needed.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        tomorrow = sdf.format(calendar.time)
        return when {
            // This is an exact string match, so time must use the same zero-padded yyyy-MM-dd
            // form.
            now == time -> string(R.string.today)
            tomorrow == time -> string(R.string.tomorrow)
            else -> getWeek(time)
        }
    }


}
