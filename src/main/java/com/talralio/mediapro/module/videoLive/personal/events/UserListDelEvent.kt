/*
 * Identifies one online user to remove from a live session's user list, by live id, user id,
 * device type, token and status.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.data.DeviceTypeENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserStatus

data class UserListDelEvent(
    val liveId: Long,
    val userId: Long,
    val type: DeviceTypeENUM,
    val token: String,
    val status: VideoLiveOnlineUserStatus,
)
