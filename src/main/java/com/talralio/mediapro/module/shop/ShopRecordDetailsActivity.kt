/*
 * Hosts the record detail screen with one fragment collected by route key. After views are parsed,
 * the toolbar gets a back arrow and a left-aligned title taken from a string resource.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar
import java.util.HashMap

class ShopRecordDetailsActivity: CActivity() {
    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // Only the route key is collected, and no argument block is given. The extra map reaches
        // super unchanged, and this override adds nothing to it.
        collector.onCollect("APP.ROUTE.SHOP.RECORD.DETAIL.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.setTitle(R.string.exchage_detail_title, KToolbar.Location.Left)
    }
}
