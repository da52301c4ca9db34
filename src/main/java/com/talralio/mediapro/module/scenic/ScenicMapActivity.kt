/*
 * Hosts the scenic map screen by adding the map fragment route to the fragments collected by the
 * parent activity.
 */
package com.talralio.mediapro.module.scenic

import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class ScenicMapActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.SCENIC.MAP.FRAGMENT")
    }
}
