/*
 * Hosts the weather screen by collecting the fragment registered under the weather route key,
 * using the shared toolbar layout.
 */
package com.talralio.mediapro.module.scenic

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class ScenicWeatherActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.SCENIC.WEATHER.FRAGMENT")
    }
}
