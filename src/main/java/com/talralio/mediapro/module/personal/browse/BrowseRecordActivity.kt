/*
 * Browse-history screen under the personal section. It uses the shared toolbar layout and sets its
 * title and back arrow once the view is parsed. It then shows the fragment collected under the
 * browse route string.
 */
package com.talralio.mediapro.module.personal.browse

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

/**
 * 我的 -> 浏览记录
 */
class BrowseRecordActivity : CActivity() {

    //<editor-fold desc="ACTIVITY">
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onParseViewComplete(state: Bundle?) {
        super.onParseViewComplete(state)
        toolbar?.setTitle(getString(R.string.browse_record))
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.HOME.PERSONAL.BROWSE.FRAGMENT")
    }
    //</editor-fold>


}
