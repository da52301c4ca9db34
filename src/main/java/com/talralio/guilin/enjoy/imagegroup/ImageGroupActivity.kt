/*
 * Hosts the image-group detail screen by collecting the "app/images/fragment/group" fragment
 * route.
 */
package com.talralio.guilin.enjoy.imagegroup

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

/**
 *  集合详情
 */
class ImageGroupActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        collector.onCollect("app/images/fragment/group")
    }
}
