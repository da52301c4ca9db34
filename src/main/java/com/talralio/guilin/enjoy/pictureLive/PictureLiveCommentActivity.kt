/*
 * Activity that gathers the route "app/pictureLive/details_activity/fragment" after the base
 * class's own entries, and uses k_toolbar as its toolbar layout.
 */
package com.talralio.guilin.enjoy.pictureLive

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class PictureLiveCommentActivity:CActivity(){
    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        // Added after super, so it follows any entries the base class collected.
        collector.onCollect("app/pictureLive/details_activity/fragment")
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }
}
