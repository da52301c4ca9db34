/*
 * Hosts the payment-result screen: it supplies the toolbar layout, registers a single fragment by
 * its route key, and once views are parsed sets a fixed toolbar title and a back-arrow icon.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class PaySuccessActivity: CActivity() {
    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.PAY.SUCCESS.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // getToolbar() is nullable, so each safe call does nothing if no toolbar exists.
        getToolbar()?.setTitle("支付结果")
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

}
