package com.talralio.mediapro.module.videoLive.data

import com.alribex.library.widget.refresh.RefreshENUM

/**
 * 获取用户列表 - 成功
 */
data class VideoLiveOnlineUserSuccessEvent(
    val status: VideoLiveOnlineUserStatus,
    val type: RefreshENUM,
    val list: List<VideoLiveOnlineUserData>
)
