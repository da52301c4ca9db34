/*
 * Hosts the unregistered-phone binding screen by collecting its single fragment route and using
 * the shared k_toolbar layout for its toolbar.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class BindingUnRegisteredActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/login/fragment/binding_un_registered")
    }

    override fun getToolbarViewResId(): Int  = R.layout.k_toolbar
}
