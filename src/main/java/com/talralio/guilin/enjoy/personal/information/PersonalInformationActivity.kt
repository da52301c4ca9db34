/*
 * Hosts the personal information screen: it registers the "app/personal/fragment/information"
 * route, and once the view is parsed it gives the k_toolbar layout a left-arrow navigation icon
 * and a left-aligned title.
 */
package com.talralio.guilin.enjoy.personal.information

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

class PersonalInformationActivity : CActivity(){

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/fragment/information")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The toolbar may be null, and then both calls are skipped.
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_information, KToolbar.Location.Left)
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }
}
