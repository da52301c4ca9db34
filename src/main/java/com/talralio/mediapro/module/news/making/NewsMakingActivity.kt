/*
 * Hosts the news making screen: it adds one routed fragment to whatever the base activity collects
 * and uses the shared toolbar layout.
 */
package com.talralio.mediapro.module.news.making

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

class NewsMakingActivity:CActivity(){

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.NEWS.MAKING.FRAGMENT")
    }

    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar


}
