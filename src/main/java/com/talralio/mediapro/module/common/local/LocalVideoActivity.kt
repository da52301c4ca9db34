/*
 * Hosts the local file fragment in video mode under a toolbar that gets a back-arrow icon but no
 * title.
 */
package com.talralio.mediapro.module.common.local

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

class LocalVideoActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // Tab key 3 makes the fragment load the video list from FileUtil into a selectable
        // four-column grid.
        collector.onCollect(0, 0, 3, "APP.ROUTE.LOCAL.FILE.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }
}
