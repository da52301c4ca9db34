/*
 * Hosts the about page by registering the about fragment route with the collector. Once its view
 * is built, it gives the shared toolbar a back arrow and a left-aligned title.
 */
package com.talralio.mediapro.module.personal

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

import java.util.HashMap

class AboutActivity : CActivity() {
    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.ABOUT.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // Both toolbar calls do nothing when `getToolbar()` returns null.
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.setTitle(R.string.personal_about, KToolbar.Location.Left)
    }
}
