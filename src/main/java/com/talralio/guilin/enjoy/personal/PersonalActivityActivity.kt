/*
 * Hosts the my-activity page by registering the activity fragment route and then styling the
 * shared toolbar.
 */
package com.talralio.guilin.enjoy.personal

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

class PersonalActivityActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/fragment/activity")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // These null-safe calls leave the screen without an icon or title if no toolbar exists;
        // the title is left-aligned.
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_my_activity, KToolbar.Location.Left)
    }

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar
}
