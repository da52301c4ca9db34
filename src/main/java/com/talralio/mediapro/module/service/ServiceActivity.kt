/*
 * Hosts the service screen by adding the service fragment route once the base class has collected
 * its own.
 */
package com.talralio.mediapro.module.service

import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

class ServiceActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.SERVICE.FRAGMENT")
    }

}
