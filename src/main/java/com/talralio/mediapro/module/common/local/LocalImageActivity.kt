/*
 * Hosts the local file fragment in image-grid mode under a toolbar with a back arrow and a centred
 * local image title.
 */
package com.talralio.mediapro.module.common.local

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

import java.util.HashMap

class LocalImageActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // Tab key 2 makes the fragment show the images of the LocalFolder it finds in its params,
        // so that folder must reach it there.
        collector.onCollect(0, 0, 2, "APP.ROUTE.LOCAL.FILE.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.title_local_image, KToolbar.Location.Center)
    }
}
