/*
 * Hosts the bind-unregistered-phone screen. It uses the shared k_toolbar layout, collects the one
 * fragment registered under the binding route, and once the views are parsed sets the toolbar
 * title to the WeChat binding string and a left-arrow icon.
 */
package com.talralio.mediapro.module.login

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class BindingUnRegisteredActivity : CActivity() {
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(R.string.binding_weChat)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }
}
