/*
 * An activity that uses the shared k_toolbar layout as its toolbar and, after the parent's
 * collection step, registers one fragment route, the all-comments radio fragment, as its content.
 */
package com.talralio.guilin.enjoy.radio

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

//电台评论
class RadioCommentActivity : CActivity() {
    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/radio/fragment/radio_all_comment")
    }


}
