/*
 * Hosts the news screens by registering the general news fragment route after the base class
 * collects its own.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class NewsHomeActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/news/fragment/news_general")
    }
}
