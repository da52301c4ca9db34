/*
 * Shows a shop goods detail screen. It registers one route key with the fragment collector after
 * the base class has collected its own. Once the view is parsed, it makes the content root's first
 * child transparent if the screen params do not deserialize to an IDetailRequestVO.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.alribex.library.anko.serializableAny
import com.alribex.library.app.IKNav
import java.util.HashMap

class GoodsDetailActivity: CActivity() {
    override fun onCollectFragments(
        collector: IKNav.Collector,
        extra: HashMap<String, Any?>
    ) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.SHOP.DETAILS.FRAGMENT_PRE")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // 没有请求参数时隐藏内容视图
        params.serializableAny<java.io.Serializable>() as? IDetailRequestVO ?: findViewById<View>(android.R.id.content)?.let {
            (it as? ViewGroup)?.run {
                // Alpha 0 only makes the child invisible; it still takes its layout space.
                getChildAt(0)?.alpha = 0f
            }
        }

    }
}
