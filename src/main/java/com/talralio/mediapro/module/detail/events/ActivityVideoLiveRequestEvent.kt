package com.talralio.mediapro.module.detail.events

import com.talralio.mediapro.module.detail.data.DetailActivityVideoLiveVO

/**
 * 活动 视频直播的请求事件
 */
data class ActivityVideoLiveRequestEvent(
    val data: DetailActivityVideoLiveVO
)
