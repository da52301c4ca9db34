/*
 * Hosts the vote detail screen by collecting the fragment registered under the vote detail route.
 */
package com.talralio.guilin.enjoy.vote

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class VoteDetailActivity : CActivity(){

    override fun onCollectFragments(collector: IKNav.Collector) {
        collector.onCollect("app/vote/detail/fragment")
    }

}
