/*
 * Hosts the search screen: it supplies the toolbar layout and registers the "app/search/fragment"
 * route as its content. Once the view is parsed, it sets a back-arrow icon and a centered search
 * title on the toolbar.
 */
package com.talralio.guilin.enjoy.search

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

class SearchActivity : CActivity() {
    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/search/fragment")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The toolbar is nullable, so when it is absent both the icon and the title are skipped.
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.search_text,KToolbar.Location.Center)
    }
}
