/*
 * Activity that adds the route "app/pictureLive/details_fragment" after the entries collected by
 * CActivity.
 */
package com.talralio.guilin.enjoy.pictureLive

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class PictureLiveDetailActivity:CActivity(){

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect("app/pictureLive/details_fragment")
    }
}
