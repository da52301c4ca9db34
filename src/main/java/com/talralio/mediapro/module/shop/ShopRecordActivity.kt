/*
 * Hosts the record screen: one fragment collected by route key. After views are parsed, the
 * toolbar title comes from a string resource, beside a back-arrow icon.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class ShopRecordActivity: CActivity() {
    override fun getToolbarViewResId()      = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.SHOP.RECORD.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // No Location argument is given here, so the toolbar's default title placement applies,
        // unlike the left-aligned titles elsewhere.
        getToolbar()?.setTitle(R.string.goods_record)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }
}
