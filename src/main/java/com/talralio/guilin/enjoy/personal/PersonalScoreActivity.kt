/*
 * Hosts the score screen: the fragment registered under "app/personal/fragment/score" is collected
 * into this activity, and the toolbar gets a left-arrow icon and the score title. The login route
 * is opened whenever User.self is null on resume.
 */
package com.talralio.guilin.enjoy.personal

import android.os.Bundle

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.talralio.guilin.enjoy.base.been.User
import com.alribex.library.anko.openActivity
import com.alribex.library.app.IKNav

class PersonalScoreActivity : CActivity() {

    override val toolbarViewResId: Int get() = R.layout.k_toolbar

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/personal/fragment/score")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_score_text)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only at creation, so coming back here with User.self null
        // opens the login route again.
        if (User.self == null) openActivity("app/login/activity")
    }


}
