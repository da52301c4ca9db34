/*
 * Hosts the collection center screen: it gives the toolbar a back-arrow icon and title, and adds
 * the collection fragment route to the fragment collector.
 */
package com.talralio.mediapro.module.collection

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

/**
 * Activity: 收藏中心.
 *
 */
class CollectionActivity : CActivity() {

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar
    /**
     * The toolbar is nullable here, so the icon and title are set only when a toolbar exists.
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.title_collection_center)
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        //收藏fragment
        collector.onCollect("APP.ROUTE.PERSONAL.COLLECTION.FRAGMENT")
    }
}
