/*
 * Activity that keeps CActivity's toolbar choice and, after the base collection runs, adds the
 * APP.ROUTE.TALKING.FRAGMENT route to the collector.
 */
package com.talralio.mediapro.module.talking

import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

/**
 * 动态列表
 */
class TalkingActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.TALKING.FRAGMENT")
    }

}
