package com.talralio.mediapro.module.videoLive.data

/**
 * 获取用户列表 - 请求中
 */
data class VideoLiveOnlineUserWaitingEvent(
    val status: VideoLiveOnlineUserStatus,
    val state: RequestStatusENUM,
    val list: List<VideoLiveOnlineUserData>
)
