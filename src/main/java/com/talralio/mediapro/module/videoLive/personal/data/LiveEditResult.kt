/*
 * Handles a successful edit response by reading it as a LiveEditVO and updating the matching entry
 * in both shared LiveDataCenter lists.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.alribex.library.anko.bean
import com.alribex.library.anko.delay
import com.alribex.library.network.api.core.KNetwork

class LiveEditResult(
        private val center: LiveDataCenter,
        private val context: Context,
        private val data: LiveSimpleVO
) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        val live = result.bean<LiveEditVO>()
        with(center) { LiveDataCenter.mAllList.toUpdateLiveWith(live) }
        with(center) { LiveDataCenter.mCurrentList.toUpdateLiveWith(live) }
        // The lists are already updated when LiveEditSuccess runs after the 500 delay, so it can
        // look the edited live up in mAllList.
        center.delay(500, LiveEditSuccess(context, data))
    }

}
