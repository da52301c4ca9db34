package com.talralio.mediapro.module.videoLive.data

/**
 * 获取用户列表 - 错误
 */
data class VideoLiveOnlineUserFailedEvent(
    val status: VideoLiveOnlineUserStatus,
    val state: RequestStatusENUM
)
