/*
 * Screen that hosts the news child fragment under the standard toolbar layout.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class NewsCircleActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        // Added after whatever the base activity collects.
        collector.onCollect("app/new/fragment/news_child")
    }

    override fun getToolbarViewResId() = R.layout.k_toolbar
}
