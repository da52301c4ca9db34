/*
 * Shows the weather for one scenic area as a refreshable list with a single item. Once the view is
 * parsed, the toolbar is restyled and a "Scenic.Weather" request is sent with a long read from
 * params. On completion, if the response has weather content, it sets the centred title and
 * becomes the only list item. Otherwise the list is emptied.
 */
package com.talralio.mediapro.module.scenic

import android.os.Bundle
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.scenic.recycler.WeatherAdapter
import com.talralio.mediapro.module.scenic.vo.WeatherData
import com.talralio.mediapro.module.scenic.vo.WeatherVo
import com.alribex.library.anko.bean
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar

/**
 * 天气
 */
class ScenicWeatherFragment : CRefreshRecyclerFragment<WeatherVo>() {

    override fun getContentViewResId(): Int = R.layout.fragment_scenic_weather

    override fun toGenerateAdapter(): KRecyclerAdapter<WeatherVo> {
        return WeatherAdapter()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // change toolbar
        // 修复顶部，然后再占位toolbar
        this.toolbar?.toFitSystemWindow()
        this.toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        this.toolbar?.setBackgroundResource(R.color.weather_background_color)
        // 填充数据
        toGetWeatherData()
    }

    /**
     * 获取天气信息
     */
    private fun toGetWeatherData() {
        loader("", "Scenic.Weather") { helper ->
            helper.params {
                // The request's only parameter is the long stored in the fragment's params.
                long(this@ScenicWeatherFragment.params.long())
            }.completion {
                val bean = it.bean<WeatherData>().scenicAreaWeatherContent
                if (bean != null) {
                    val city = bean.city
                    val country = bean.country
                    // The title is filled from the resource string with the country first and then
                    // the city.
                    this.toolbar?.setTitle(string(R.string.weather_city, country, city), KToolbar.Location.Center)
                    // change
                    val list = ArrayList<WeatherVo>()
                    // The one weather object is wrapped in a list, so the adapter shows at most
                    // one row.
                    list.add(bean)
                    toChangeList(list)
                } else {
                    // is empty, contains loading or empty
                    toChangeList(ArrayList())
                }
            }.request()
        }
    }

    override fun getRecyclerItemDecorationGap(): Int = 33

    override fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_NEVER
}
