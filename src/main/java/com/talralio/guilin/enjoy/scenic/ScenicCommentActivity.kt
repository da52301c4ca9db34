/*
 * Hosts the scenic comment screen: it uses the shared k_toolbar layout and passes the comment
 * fragment's route string to the collector.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class ScenicCommentActivity : CActivity() {

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/scenic/fragment/comment")
    }
}
