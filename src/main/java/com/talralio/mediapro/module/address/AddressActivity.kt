/*
 * Screen for the user's receive addresses that hosts the fragment registered under the personal
 * address route below the k_toolbar layout.
 */
package com.talralio.mediapro.module.address

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

/**
 * 我的地址页面
 */
class AddressActivity : CActivity() {
    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.ADDRESS.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // When toolbar is null, the ?. calls skip setting the title and the left arrow icon.
        toolbar?.setTitle(R.string.goods_title_receive_address)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }
}
