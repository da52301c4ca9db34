/*
 * Builds a two-tab shop screen. Each tab is collected with a title resource, a route key and a
 * block that tags its fragment with a GoodsClassifyENUM value. After views are parsed, the toolbar
 * gets a left-aligned title and a back arrow.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.shop.enums.GoodsClassifyENUM
import com.alribex.library.anko.serializableII
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar
import java.util.HashMap

class ShopActivity: CActivity() {
    override fun getToolbarViewResId()      = R.layout.k_toolbar
    /**
     * The tab layout resource goes with the two titled fragments collected below, unlike the
     * single-fragment activities in this package.
     */
    override fun getTabLayoutResId()        = R.layout.basic_tab_layout

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // The goods tab and the vip tab use different route keys. Each block hands its fragment
        // its own GoodsClassifyENUM value through serializableII.
        collector.onCollect(R.string.title_goods_exchange, "APP.ROUTE.SHOP.FRAGMENT"){ it.serializableII(GoodsClassifyENUM.goods) }
        collector.onCollect(R.string.title_vip_exchange, "APP.ROUTE.VIP.LIST.FRAGMENT"){ it.serializableII(GoodsClassifyENUM.vip) }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The title comes from a string resource and is placed on the left via
        // KToolbar.Location.Left.
        getToolbar()?.setTitle(getString(R.string.use_score_shop), KToolbar.Location.Left)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

}
