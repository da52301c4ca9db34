/*
 * Hosts the local file fragment in folder-list mode under a toolbar with a back-arrow icon and the
 * local album title.
 */
package com.talralio.mediapro.module.common.local

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.alribex.library.app.IKNav

import java.util.HashMap

class LocalAlbumActivity : CActivity() {

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // The 1 here matches the tabKey LocalFileFragment uses for folder-list mode, which shows
        // image folders in a one-column list.
        collector.onCollect(0, 0, 1, "APP.ROUTE.LOCAL.FILE.FRAGMENT")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.title_local_album)
    }
}
