/*
 * Hosts the news navigation list by adding its single fragment route after the base class has
 * collected its own.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class NewsNavigationListActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/new/fragment/news_navigation_list")
    }

}
