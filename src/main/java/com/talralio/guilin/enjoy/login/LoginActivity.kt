/*
 * Hosts the login flow by collecting three fragment routes (the base login route, SMS login and
 * registration) after the superclass's own collection, and uses the k_toolbar layout.
 */
package com.talralio.guilin.enjoy.login

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

/***
 *  登录 Activity
 */
class LoginActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/login/fragment")
        collector.onCollect("app/login/fragment/short_message") // 短信登录
        collector.onCollect("app/login/fragment/register")// 注册
    }

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar
}
