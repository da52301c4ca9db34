/*
 * Hosts the single fragment registered under the shop comment route. After views are parsed, the
 * toolbar gets a back arrow and a fixed, left-aligned title.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar
import java.util.HashMap

class ShopCommentActivity: CActivity() {
    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        // The title is a literal string rather than a string resource.
        getToolbar()?.setTitle("进行评价", KToolbar.Location.Left)
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // No title resource or argument block is passed, so this fragment receives nothing extra
        // from this override.
        collector.onCollect("APP.ROUTE.SHOP.COMMENT.FRAGMENT")
    }

}
