/*
 * Hosts the "app/login/fragment/binding_registered" fragment route and uses k_toolbar as its
 * toolbar layout.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class BindingRegisteredActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/login/fragment/binding_registered")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

}
