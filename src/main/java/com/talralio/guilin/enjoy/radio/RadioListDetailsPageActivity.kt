/*
 * An activity that shows the radio list details fragment under the shared k_toolbar layout, and
 * replaces the toolbar's navigation icon with a white left arrow once its views are parsed.
 */
package com.talralio.guilin.enjoy.radio

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class RadioListDetailsPageActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/radio/fragment/radio_list_details_page")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // Runs after super so the toolbar view exists; the ?. leaves the icon unset when
        // getToolbar returns null.
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }
}
