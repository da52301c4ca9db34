/*
 * Fetches picture live details for any IPictureLiveAble with the ACTIVITY.PICTURE.LIVE request,
 * and passes the parsed ActivityPicLiveVO, or null, to the callback.
 */
package com.talralio.mediapro.module.live.interfaces

import android.content.Context

import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.activity.data.ActivityPicLiveVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_

/**
 * 获取图片直播信息
 * [callback] 回调值
 */
fun IPictureLiveAble.iPictureLiveAbleRequestActivityPictureLiveVO(
    context: Context?,
    callback: (ActivityPicLiveVO?) -> Unit
) {
    // 0L is the interface default, so an unset id sends no request and yields null right away.
    if (context == null || IPictureLiveAbleID == 0L) {
        callback(null)
        return
    }
    // A failed request also yields null, so callers cannot tell it apart from a missing context or
    // id.
    context.loader("ACTIVITY.PICTURE.LIVE") { helper ->
        helper.params {
            long_(IPictureLiveAbleID)
        }.failed { _, _ ->
            callback(null)
        }.completion {
            it.beanAny<ActivityPicLiveVO>().let(callback)
        }.request()
    }
}
