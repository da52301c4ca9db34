/*
 * Hosts the personal score screen: it supplies the toolbar layout, adds the score fragment by its
 * route key during fragment collection, then gives the toolbar a left-arrow icon and the score
 * title.
 */
package com.talralio.mediapro.module.score

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class ScoreActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.PERSONAL.SCORE.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The ?. calls skip both toolbar steps when toolbar is null.
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_score_text)
    }
}
