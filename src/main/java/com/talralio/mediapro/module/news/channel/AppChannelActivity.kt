/*
 * Activity that builds its fragments from its own params, using the extra map only as passed in.
 */
package com.talralio.mediapro.module.news.channel

import com.talralio.mediapro.core.CActivity
import com.alribex.library.anko.boolean
import com.alribex.library.anko.string
import com.alribex.library.app.IKNav

class AppChannelActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        // Registers under the string read from params; the lambda calls boolean(true) on the item
        // it receives.
        collector.onCollect(params.string()) { it.boolean(true) }
    }
}
