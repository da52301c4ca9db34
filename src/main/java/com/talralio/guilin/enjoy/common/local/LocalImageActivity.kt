/*
 * Image picker screen that registers the local file fragment twice, as tab keys 1 (folders) and 2
 * (folder contents), with a back arrow and title.
 */
package com.talralio.guilin.enjoy.common.local

import android.os.Bundle

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class LocalImageActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        // Both tabs share one route. The third argument is the tab key the fragment switches on.
        collector.onCollect(0, 0, 1, "local/file/fragment");
        collector.onCollect(0, 0, 2, "local/file/fragment");
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.title_local_image)
    }
}
