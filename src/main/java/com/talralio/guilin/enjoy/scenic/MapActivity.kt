/*
 * Activity that adds the map fragment route after the base class has collected its own fragments.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class MapActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector)  {
        super.onCollectFragments(collector)
        collector.onCollect("app/scenic/fragment/map")
    }

}
