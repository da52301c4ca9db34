/*
 * Supplies a CActivity with a single fragment, collected under the personal live create route key.
 */
package com.talralio.mediapro.module.videoLive.personal

import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class BasicActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        collector.onCollect("APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.FRAGMENT")
    }
}
