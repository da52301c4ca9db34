/*
 * Hosts the video list screen with the k_toolbar layout and the news_label_video title, and
 * collects the fragment routed at "app/video/fragment/list".
 */
package com.talralio.guilin.enjoy.video

import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class VideoListActivity : CActivity() {

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Runs after super parses the view; with no toolbar the title is skipped.
        toolbar?.setTitle(R.string.news_label_video)
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/video/fragment/list")
    }
}
