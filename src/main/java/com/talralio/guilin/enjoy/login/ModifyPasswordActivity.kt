/*
 * Opens the modify-password screen by adding the "app/login/fragment/modify_password" fragment
 * route to the collected fragments and giving it the k_toolbar layout.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ModifyPasswordActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/login/fragment/modify_password")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

}
