/*
 * Fetches the live-stream address for an object's id through the network loader, and passes the
 * result, or null on missing input or a failed request, to the callback.
 */
package com.talralio.mediapro.module.videoLive.interfaces

import android.content.Context

import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.videoLive.data.VideoLiveAddressVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

fun IVideoLiveAble.iActivityAbleRequestVideoLiveVO(context: Context?, callback: (VideoLiveAddressVO?) -> Unit) {
    // A null context or the default id 0 calls back with null at once, without a request.
    if (context == null || this.iVideoLiveAbleID == 0L) {
        callback(null)
    } else {
        context.loader("LIVE.VIDEO.ADDRESS") { helper ->

            helper.params {
                long_(iVideoLiveAbleID)
            }.failed { _, _ ->

                callback(null)
            }.completion {
                callback(it.beanAny())
            }.request()
        }
    }
}
