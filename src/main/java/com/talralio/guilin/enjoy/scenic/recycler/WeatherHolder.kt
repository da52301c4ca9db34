/*
 * Fills one daily forecast row. onParseItemView caches the five views, and update, which needs
 * them, sets the date label, condition icon, condition text, temperature range and notes. The date
 * label comes from sureNowOrTomorrow, which compares the bean's yyyy-MM-dd string with today and
 * tomorrow and otherwise asks getWeek for a weekday name.
 */
package com.talralio.guilin.enjoy.scenic.recycler

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.scenic.weather.DailyBean
import com.alribex.library.anko.load
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerHolder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class WeatherHolder(itemView: View) : KRecyclerHolder<DailyBean>(itemView) {

    private lateinit var mWeatherDate: TextView
    private lateinit var mWeatherType: TextView
    private lateinit var mWeatherHotLow: TextView
    private lateinit var mImageView : ImageView
    private lateinit var mWeatherNotes :TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mWeatherDate = itemView.findViewById(R.id.weather_time)
        mWeatherType = itemView.findViewById(R.id.weather_state)
        mWeatherHotLow = itemView.findViewById(R.id.weather_temperature)
        mImageView = itemView.findViewById(R.id.weather_image)
        mWeatherNotes = itemView.findViewById(R.id.weather_notes)
    }

    @SuppressLint("SimpleDateFormat")
    override fun update(position: Int, bean: DailyBean) {
        super.update(position, bean)
        // The icon address is built from the daytime condition code cond_code_d.
        val imgUrl = "https://cdn.heweather.com/cond_icon/${bean.cond_code_d}.png"
        mWeatherDate.text = sureNowOrTomorrow(bean.date)
        mImageView.load(imgUrl)
        mWeatherType.text = bean.cond_txt_d
        // The maximum comes before the minimum, so weather_hot_low's placeholders must take them
        // in that order.
        mWeatherHotLow.text = string(mWeatherHotLow,R.string.weather_hot_low,bean.tmp_max,bean.tmp_min)
        mWeatherNotes.text = string(mWeatherNotes,R.string.weather_notes,bean.uv_index, bean.vis, bean.wind_sc)
    }

    @SuppressLint("SimpleDateFormat")
    fun getWeek(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        // If parsing fails, the calendar keeps the current time, so the current weekday is
        // returned.
        try {
            calendar.time = sdf.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and indexes the week array
        // directly.
        return itemView.resources.getStringArray(R.array.week)[calendar[Calendar.DAY_OF_WEEK]]
    }

    @SuppressLint("SimpleDateFormat")
    fun sureNowOrTomorrow(time: String) : String{
        val now = Calendar.getInstance()
        val date = SimpleDateFormat("yyyy-MM-dd")
        val nowTimeStr = date.format(now.time)
        // Adding to DAY_OF_MONTH carries into the next month, so the 31st becomes the 1st.
        now.add(Calendar.DAY_OF_MONTH,1)
        val tomorrowTimeStr = date.format(now.time)

        // The match is exact string equality: only today's and tomorrow's formatted dates get the
        // special labels, and any past or later date falls to getWeek.
        return when(time){
            nowTimeStr -> string(this,R.string.today)
            tomorrowTimeStr ->string(this,R.string.tomorrow)
            else -> getWeek(time)
        }
    }
}
