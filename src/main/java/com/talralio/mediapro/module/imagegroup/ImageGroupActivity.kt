package com.talralio.mediapro.module.imagegroup

import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

/**
 * 图集页面的宿主，参数原样交给 [ImageGroupFragment]
 */
class ImageGroupActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        collector.onCollect("APP.ROUTE.IMAGES.FRAGMENT")
    }
}
