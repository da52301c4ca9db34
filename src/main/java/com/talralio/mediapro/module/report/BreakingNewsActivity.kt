/*
 * Opens the breaking-news screen: the parent's fragments are collected first, then the fragment
 * registered under the breaking-news route is added, under the shared toolbar layout.
 */
package com.talralio.mediapro.module.report

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

class BreakingNewsActivity : CActivity() {

    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCollectFragments(
        collector: IKNav.Collector,
        extra: HashMap<String, Any?>
    ) {
        super.onCollectFragments(collector, extra)

        collector.onCollect("APP.ROUTE.NEWS.BREAKING.FRAGMENT")
    }

}
