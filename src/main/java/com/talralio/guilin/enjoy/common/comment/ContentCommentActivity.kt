/*
 * Activity runs the base class's fragment collection first, then adds the route
 * app/comment/fragment, and uses k_toolbar as its toolbar layout.
 */
package com.talralio.guilin.enjoy.common.comment

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

/**
 * @描述 评论输入界面
 */
class ContentCommentActivity : CActivity() {
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/comment/fragment")
    }
    override fun getToolbarViewResId(): Int {
       return R.layout.k_toolbar
    }
}
