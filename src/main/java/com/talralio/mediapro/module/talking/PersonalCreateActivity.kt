/*
 * Hosts the personal creations screen: it uses the shared toolbar layout and adds the
 * personal-create fragment route after the parent's fragments, the same way as the other talking
 * activities.
 */
package com.talralio.mediapro.module.talking

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

/**
 *
 * @Description:我的创作
 *
 */
class PersonalCreateActivity :CActivity(){

    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.CREATE.FRAGMENT")
    }
}
