/*
 * Shows a daily forecast list under a centered toolbar title that names the city. onParseView
 * binds the toolbar, and onParseViewComplete, which must run after it, styles the toolbar, makes
 * the back icon finish the activity and reads the weather from params. The first element of the
 * parsed array supplies both the title and the rows. If that array is null the list is set empty.
 * If params hold no weather at all, the list is left as it was.
 */
package com.talralio.guilin.enjoy.scenic

import android.os.Bundle
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.scenic.anko.weather
import com.talralio.guilin.enjoy.scenic.recycler.WeatherAdapter
import com.talralio.guilin.enjoy.scenic.weather.DailyBean
import com.alribex.library.anko.fitSystemWindow
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar

class ScenicWeatherFragment : CRecyclerFragment<DailyBean>() {

    private lateinit var mToolBar: KToolbar
    override fun getContentViewResId(): Int = R.layout.fragment_scenic_weather

    /**
     * A raw pixel value, not converted through dip.
     */
    override fun getRecyclerItemDecorationGap(): Int = 33

    override fun generateAdapter(): KRecyclerAdapter<DailyBean> = WeatherAdapter()

    override fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_NEVER

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mToolBar = view?.findViewById<View>(R.id.toolBar) as KToolbar
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mToolBar.fitSystemWindow()
        mToolBar.setNavigationIcon(R.drawable.ic_arrow_left_white)
        mToolBar.navCallback {
            // Only the home item closes the screen; other toolbar ids are ignored.
            if (it == R.id.k_toolbar_home) {
                activity?.finish()
            }
        }
        //解析
        params.weather()?.let { weather ->
            weather.wetherContent?.heWeather6?.let{array->
                mToolBar.setTitle(string(R.string.weather_city,array[0].basic.parent_city,array[0].basic.location), KToolbar.Location.Center)
                this.changeList(array[0].daily_forecast)
            } ?: changeList(ArrayList())
        }

    }
}
