/*
 * Hosts the vote-sending screen: it supplies the shared toolbar layout and, once the parent has
 * collected its fragments, adds the fragment registered under the vote-add route key.
 */
package com.talralio.mediapro.module.talking

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

/**
 *
 * @Description:拉票发送页面
 *
 */
class MomentVoteAddActivity:CActivity() {

    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.VOTE.ADD.FRAGMENT")
    }
}
