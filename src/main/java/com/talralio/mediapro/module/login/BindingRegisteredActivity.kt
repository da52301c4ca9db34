/*
 * Hosts the binding-registered login screen, using the shared k_toolbar layout and asking the
 * collector for the fragment registered under the binding route key.
 */
package com.talralio.mediapro.module.login

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

class BindingRegisteredActivity : CActivity() {
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.LOGIN.BINDING_REGISTERED.FRAGMENT")
    }
}
