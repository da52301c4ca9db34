/*
 * Hosts the moments list screen by adding the fragment registered under its route key after
 * whatever the parent collects.
 */
package com.talralio.mediapro.module.talking

import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

class MomentActivity : CActivity(){
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.MOMENTS.FRAGMENT")
    }
}
