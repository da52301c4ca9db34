/*
 * Bundles a live id, user id, device type, online-user status, token and online flag into one
 * value.
 */
package com.talralio.mediapro.module.videoLive.events

import com.talralio.mediapro.module.videoLive.data.DeviceTypeENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserStatus

/**
 * The token is part of equals, so events differing only in token are unequal.
 */
data class LiveResetUserStatusEvent(
    val liveId: Long,
    val userId: Long,
    val type: DeviceTypeENUM,
    val status: VideoLiveOnlineUserStatus,
    val token: String,
    val online: Boolean
)
