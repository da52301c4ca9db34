package com.talralio.mediapro.module.detail.events

/**
 * 当图片直播内容更新时触发
 */
data class ActivityPictureLiveUpdateEvent(
    val liveId: Long
)
