package com.talralio.mediapro.module.detail.events

/**
 * 视频直播更新事件
 */
data class ActivityVideoLiveUpdateEvent(
    val liveId: Long
)
