/*
 * Hosts the personal information screen. It uses the shared toolbar layout and registers one
 * fragment by its route key with the navigation collector. Once views are parsed, it sets a back
 * arrow and a left-aligned title, and each toolbar call is skipped when toolbar is null.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

class PersonalInformationActivity : CActivity() {
    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.HOME.PERSONAL.INFORMATION.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_information, KToolbar.Location.Left)
    }
}
