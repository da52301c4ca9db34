/*
 * This launch screen on CActivity registers the fragment path "app/launch/fragment" through the
 * collector, returns 0 from getTabLayoutResId and enables getDoubleBackClose.
 */
package com.talralio.guilin.enjoy.launch

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class LaunchActivity:CActivity() {

    override fun onResume() {
        super.onResume()
    }
    override fun getTabLayoutResId(): Int {
        return 0
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        println("onCollectFragments")
        collector.onCollect("app/launch/fragment")
    }

    override fun getDoubleBackClose(): Boolean {
        return true
    }

}
