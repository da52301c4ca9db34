/*
 * Hosts the fragment at route "app/circle/fragment_circle" by handing that route to the navigation
 * collector.
 */
package com.talralio.guilin.enjoy.circle

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class CircleVideoActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/circle/fragment_circle")
    }

}
