/*
 * Email binding screen: it adds the binding_email fragment route to those the base class collects
 * and uses k_toolbar as its toolbar layout.
 */
package com.talralio.guilin.enjoy.personal.information

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

/**
 * 绑定邮箱界面
 */
class PersonalBindingEmailActivity() : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/fragment/binding_email")
    }

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

}
