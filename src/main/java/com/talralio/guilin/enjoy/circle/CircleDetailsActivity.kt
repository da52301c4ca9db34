/*
 * Hosts the circle details screen. It uses the shared k_toolbar layout and, after the base
 * collection, registers the fragment route app/circle/fragment_details.
 */
package com.talralio.guilin.enjoy.circle

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

/**
 * 圈子
 */
class CircleDetailsActivity : CActivity() {

    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/circle/fragment_details")       // 圈子详情
    }
}
