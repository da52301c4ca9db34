/*
 * Hosts the address form fragment registered under the "APP.ROUTE.PERSONAL.ADDRESS.ADD.FRAGMENT"
 * route, using the k_toolbar layout with the edit title and a white left-arrow navigation icon.
 * The same fragment handles both create and edit, depending on the params it receives.
 */
package com.talralio.mediapro.module.address

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

/**
 * 编辑地址
 */
class EditAddressActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.ADDRESS.ADD.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(R.string.address_title_edit)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }
}
