/*
 * Fetches the activity picture live record for an IPictureLiveAble from the network. The result,
 * or null, goes to the callback.
 */
@file:JvmName("IPictureLiveAbleKt")

package com.talralio.mediapro.module.pictureLive.interfaces

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.activity.data.ActivityPicLiveVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

fun IPictureLiveAble.iPictureLiveAbleRequestActivityPictureLiveVO(context: Context?, callback: (ActivityPicLiveVO?) -> Unit) {
    // Without a context, or with the default ID 0, no request is sent and the callback gets null
    // at once.
    if (context == null || iPictureLiveAbleID == 0L) {
        callback(null)
        return
    }
    loader(context, "ACTIVITY.PICTURE.LIVE") { helper ->
        helper.params {
            long_(iPictureLiveAbleID)
        }.failed { _, _ ->
            callback(null)
        }.completion {
            callback(it.beanAny())
        }.request()
    }
}
