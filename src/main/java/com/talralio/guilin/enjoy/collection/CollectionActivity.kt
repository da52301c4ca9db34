/*
 * Builds the collection screen from a toolbar layout and a tab layout, and registers three tab
 * pages by title string and route path. Once the view is parsed, it sets the toolbar's back icon
 * and centred title.
 */
package com.talralio.guilin.enjoy.collection

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

class CollectionActivity : CActivity() {
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar
    override fun getTabLayoutResId(): Int = R.layout.collection_tab_layout

    /**
     * Each onCollect pairs a tab title resource with a route path. super runs first, so anything
     * the base class registers is collected before these three tabs.
     */
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)

        collector.apply {
            onCollect(R.string.collection_news, "app/new/fragment/collection_news")
            onCollect(R.string.collection_video, "app/video/fragment/collection")
            onCollect(R.string.collection_channel, "app/channel/fragment/collection")
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // toolbar is nullable, so both steps are skipped when the layout gives none. The title
        // goes into KToolbar's center slot.
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_left_white)
        }
        toolbar?.setTitle(R.string.title_collection_center, KToolbar.Location.Center)
    }
}
