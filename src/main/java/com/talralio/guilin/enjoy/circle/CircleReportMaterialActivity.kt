/*
 * Hosts the circle report screen. It uses the shared k_toolbar layout and, after the base
 * collection, registers the fragment route app/circle/fragment_circle_report_material.
 */
package com.talralio.guilin.enjoy.circle

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

/**
 * 圈子举报
 */
class CircleReportMaterialActivity : CActivity() {

    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/circle/fragment_circle_report_material")                   // 圈子举报
    }
}
