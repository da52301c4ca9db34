/*
 * Hosts the VOD detail list under the k_toolbar layout, adding the fragment at
 * "app/vod/fragment/vod_detail_list" after whatever the superclass collects.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class VodDetailListActivity : CActivity() {
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/vod/fragment/vod_detail_list")
    }
}
