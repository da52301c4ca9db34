/*
 * Activity that hosts the password-change screen: it registers the mod_password fragment route and
 * uses k_toolbar as its toolbar layout.
 */
package com.talralio.guilin.enjoy.personal.information

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class PersonalModPasswordActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/fragment/mod_password")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }
}
