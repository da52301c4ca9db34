/*
 * Hosts the screen for adding a moment: it uses the shared toolbar layout and adds the add-moment
 * fragment route after the parent's fragments.
 */
package com.talralio.mediapro.module.talking

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

class MomentAddActivity : CActivity(){
    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.MOMENTS.ADD.FRAGMENT")
    }
}
