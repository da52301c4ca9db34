/*
 * Hosts the fragment collected under the personal news route, under the shared k_toolbar layout.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class PersonalNewsActivityJava : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        collector.onCollect("app/personal/fragment/news")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar;
    }
}
