/*
 * Extends CActivity, adding the "app/complaint/fragment/complaint" path to the collector after the
 * parent's entries and supplying k_toolbar as the toolbar layout.
 */
package com.talralio.guilin.enjoy.complaint

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ComplaintActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/complaint/fragment/complaint")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }
}
