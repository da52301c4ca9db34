/*
 * Activity that gives the collector one fragment route, then sets a white left-arrow icon on the
 * toolbar.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ContentDetailActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        collector.onCollect("common/content/fragment")
        // The ?. call skips this when toolbar is null.
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

}
