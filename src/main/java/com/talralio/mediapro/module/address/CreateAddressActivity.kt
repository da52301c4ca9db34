/*
 * Screen for adding an address that hosts the fragment registered under the personal address add
 * route below the k_toolbar layout.
 */
package com.talralio.mediapro.module.address

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

/**
 * 添加地址
 */
class CreateAddressActivity : CActivity() {
    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // The base class collects first, then this route key is added after it.
        collector.onCollect("APP.ROUTE.PERSONAL.ADDRESS.ADD.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(R.string.address_title_add)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

}
