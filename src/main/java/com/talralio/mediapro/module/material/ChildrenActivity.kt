/*
 * Hosts the fragment registered under the material resource fragment route, inside a screen that
 * uses the k_toolbar layout and a white left-arrow navigation icon.
 */
package com.talralio.mediapro.module.material

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

class ChildrenActivity : CActivity() {

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        //设置icon
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // Collects the same route string as ResourcesActivity.
        collector.onCollect("APP.ROUTE.MATERIAL.RESOURCE.FRAGMENT")
    }
}
