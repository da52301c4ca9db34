/*
 * Opens the weather screen by registering the weather fragment's route, after whatever the base
 * class collects.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ScenicWeatherActivity : CActivity(){

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/scenic/fragment/weather")
    }
}
