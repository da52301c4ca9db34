/*
 * Login host activity that uses the k_toolbar layout and collects three fragments by route key:
 * password login, message login and registration.
 */
package com.talralio.mediapro.module.login

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class LoginActivity : CActivity() {
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.LOGIN.PASSWORD.FRAGMENT")
        collector.onCollect("APP.ROUTE.LOGIN.MESSAGE.FRAGMENT")
        collector.onCollect("APP.ROUTE.REGISTER.FRAGMENT")
    }
}
