/*
 * Hosts the password-change screens as tabs, chosen from the ModPwdENUM in its params. ModifyPwd
 * gives old-password, email and phone tabs, and any other value gives only the email and phone
 * tabs. Each tab is a title string plus a route name handed to the collector, and the toolbar then
 * gets a back icon and a title.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.personal.enums.ModPwdENUM
import com.alribex.library.anko.serializable
import com.alribex.library.app.IKNav

class ModPwdActivity : CActivity() {

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun getTabLayoutResId(): Int = R.layout.basic_tab_layout

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)

        // An Error thrown while reading falls back to ModifyPwd; a null result is not ModifyPwd
        // and so gets only the email and phone tabs.
        val mode = try {
            params.serializable() as ModPwdENUM?
        } catch (e: Error) {
            ModPwdENUM.ModifyPwd
        }

        if (mode == ModPwdENUM.ModifyPwd) {
            collector.onCollect(
                R.string.mod_password_by_password,
                "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PASSWORD.FRAGMENT"
            )
        }
        collector.onCollect(
            R.string.mod_password_by_email,
            "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.EMAIL.FRAGMENT"
        )
        collector.onCollect(
            R.string.mod_password_by_phone,
            "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PHONE.FRAGMENT"
        )
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.update_password)
    }

}
