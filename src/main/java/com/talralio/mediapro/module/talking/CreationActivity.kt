/*
 * Activity that uses the k_toolbar layout for its toolbar and, after CActivity collects its own
 * fragments, adds the APP.ROUTE.PERSONAL.CREATE.FRAGMENT route to the collector.
 */
package com.talralio.mediapro.module.talking

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class CreationActivity : CActivity() {

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.CREATE.FRAGMENT")
    }

}
