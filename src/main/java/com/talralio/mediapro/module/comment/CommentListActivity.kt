/*
 * Hosts the comment list: it gives the collector the route string for its fragment and, once the
 * view is parsed, sets a left-arrow navigation icon and the comment subtitle on the toolbar.
 */
package com.talralio.mediapro.module.comment

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav
import java.util.HashMap

class CommentListActivity : CActivity() {
    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        collector.onCollect("APP.ROUTE.COMMENT.LIST.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Both toolbar steps are skipped when toolbar is null.
        toolbar?.let {
            it.setNavigationIcon(R.drawable.ic_arrow_left_white)
        }
        toolbar?.let {
            it.setTitle(R.string.content_comment_subtitle)
        }
    }
}
