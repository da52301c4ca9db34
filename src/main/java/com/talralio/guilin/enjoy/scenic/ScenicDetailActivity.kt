/*
 * Hosts the scenic detail screen by passing the detail fragment's route string to the collector,
 * with no toolbar layout override.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ScenicDetailActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/scenic/fragment/detail")
    }
}
