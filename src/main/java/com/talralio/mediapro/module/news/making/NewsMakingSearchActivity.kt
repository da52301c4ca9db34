/*
 * Hosts the news-making search screen: it registers the fragment for route
 * APP.ROUTE.NEWS.MAKING.SEARCH.FRAGMENT with the collector, uses the k_toolbar layout and sets a
 * white back arrow once the view is parsed.
 */
package com.talralio.mediapro.module.news.making

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

/**
 *搜素activity
 */
class NewsMakingSearchActivity : CActivity() {
    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.NEWS.MAKING.SEARCH.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)

    }
}
