/*
 * Hosts the service screen, asking the base activity for a drawer layout and registering one
 * fragment route for it to show.
 */
package com.talralio.guilin.enjoy.service

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ServiceActivity : CActivity() {

    override val needDrawerLayout: Boolean
        get() = true

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/home/fragment/service")
    }
}
