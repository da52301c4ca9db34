/*
 * Requests the video live address for an IVideoLiveAble with LIVE.VIDEO.ADDRESS, and passes the
 * parsed VideoLiveAddressVO, or null, to the callback.
 */
package com.talralio.mediapro.module.live.interfaces

import android.content.Context

import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.live.data.VideoLiveAddressVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

fun IVideoLiveAble.iActivityAbleRequestVideoLiveVO(
    context: Context?,
    callback: (VideoLiveAddressVO?) -> Unit
) {
    // A missing Context or the default 0L id skips the request and yields null at once.
    if (context == null || IVideoLiveAbleID == 0L) {
        callback(null)
        return
    }
    context.loader("LIVE.VIDEO.ADDRESS") { helper ->
        helper.params {
            long_(IVideoLiveAbleID)
        }.failed { _, _ ->
            callback(null)
        }.completion {
            it.beanAny<VideoLiveAddressVO>().let(callback)
        }.request()
    }
}
