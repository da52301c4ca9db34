/*
 * Recycler adapter that shows each WeatherVo in a weather_item row, bound through a WeatherHolder.
 */
package com.talralio.mediapro.module.scenic.recycler

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.scenic.vo.WeatherVo
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class WeatherAdapter : KRecyclerAdapter<WeatherVo>() {

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun getItemViewLayoutResId(viewType: Int) = R.layout.weather_item

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<WeatherVo> = WeatherHolder(itemView)

}
