/*
 * Binds DailyBean forecasts to RecyclerView rows, using weather_item for every viewType and a
 * WeatherHolder to fill each row.
 */
package com.talralio.guilin.enjoy.scenic.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.scenic.weather.DailyBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class WeatherAdapter : KRecyclerAdapter<DailyBean>() {
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<DailyBean> = WeatherHolder(itemView)
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.weather_item

}
