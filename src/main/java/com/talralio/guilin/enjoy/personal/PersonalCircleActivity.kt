/*
 * Hosts the circle page by registering its fragment route and using the shared toolbar layout,
 * without setting a title or navigation icon.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class PersonalCircleActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/circle/fragment")
    }

    override fun getToolbarViewResId(): Int =R.layout.k_toolbar
}
