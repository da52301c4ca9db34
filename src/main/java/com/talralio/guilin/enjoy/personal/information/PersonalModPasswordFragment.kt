/*
 * Tabbed password-change screen that collects three fragments, one for each way of changing the
 * password, each titled by a string resource. It shows them in k_tab_layout under a toolbar with a
 * white back arrow and the update-password title.
 */
package com.talralio.guilin.enjoy.personal.information

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.alribex.library.app.IKNav

class PersonalModPasswordFragment : CFragment() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect(R.string.mod_password_by_password,"app/personal/fragment/mod_password_by_password")
        collector.onCollect(R.string.mod_password_by_email,"app/personal/fragment/mod_password_by_email")
        // The phone tab uses a route under the login module instead of one under personal.
        collector.onCollect(R.string.mod_password_by_phone,"app/login/fragment/modify_password")

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.update_password)
    }

    override fun getTabLayoutResId(): Int {
        return R.layout.k_tab_layout
    }

}
