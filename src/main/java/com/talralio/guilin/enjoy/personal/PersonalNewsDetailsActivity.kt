/*
 * Hosts the personal news details fragment by its route, keeping whatever the base class collects,
 * and uses the shared k_toolbar layout.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class PersonalNewsDetailsActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/news/fragment/personal_news_details")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar;
    }
}
