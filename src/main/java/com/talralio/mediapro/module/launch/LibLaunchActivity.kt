/*
 * Hosts the launch fragment route and puts isPrivacyAble into its arguments as a boolean, so
 * subclasses can turn the privacy dialog off. A double back press closes it.
 */
package com.talralio.mediapro.module.launch

import com.talralio.mediapro.core.CActivity
import com.alribex.library.anko.boolean_
import com.alribex.library.app.IKNav

open class LibLaunchActivity : CActivity() {

    open val isPrivacyAble: Boolean = true

    override fun isDoubleBackClose(): Boolean = true

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.LAUNCH.FRAGMENT_LAUNCH") {
            it.boolean_(isPrivacyAble)
        }
    }

    override fun getTabLayoutResId(): Int = 0

}
