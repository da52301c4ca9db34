/*
 * Hosts the fragment registered under the pay route, and once the views are parsed, sets the
 * toolbar's title, its left-arrow navigation icon and the primary colour.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.anko.color
import com.alribex.library.app.IKNav

class PayActivity : CActivity() {
    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.PAY.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // When getToolbar returns null, no styling is applied.
        getToolbar()?.let {
            it.title = "确认订单"
            it.setNavigationIcon(R.drawable.ic_arrow_left_white)
            it.setBackgroundColor(it.color(R.color.colorPrimary))
        }
    }
}
