/*
 * Carries a user's ids, name and online status from a live heartbeat.
 */
package com.talralio.mediapro.module.videoLive.data

data class LiveHeartbeatCallbackUserData(
    val liveId: Long,
    val userId: Long,
    val userName: String,
    val status: VideoLiveOnlineUserStatus
)
