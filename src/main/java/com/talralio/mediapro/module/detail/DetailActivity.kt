/*
 * Opens a detail screen by collecting the fragment route named in its params, or the default
 * detail-fragment route when none is given.
 */
package com.talralio.mediapro.module.detail

import com.talralio.mediapro.core.CActivity
import com.alribex.library.anko.stringAnyIII
import com.alribex.library.app.IKNav

class DetailActivity:CActivity(){
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        collector.onCollect(params.stringAnyIII() ?: "APP.ROUTE.DETAIL.FRAGMENT")
    }
}
