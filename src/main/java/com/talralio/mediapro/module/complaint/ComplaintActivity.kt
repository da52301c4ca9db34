/*
 * The complaint screen uses the k_toolbar layout as its toolbar. It adds the fragment registered
 * under the complaint route after whatever the base class collects.
 */
package com.talralio.mediapro.module.complaint

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

/**
 * @Description : 调查反馈
 */
class ComplaintActivity : CActivity() {
    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.COMPLAINT.FRAGMENT")
    }
}
