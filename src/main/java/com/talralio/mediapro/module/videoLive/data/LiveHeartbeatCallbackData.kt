/*
 * Heartbeat reply for a live stream, whose liveId and barrage permission are read from its nested
 * online and setting data.
 */
package com.talralio.mediapro.module.videoLive.data

data class LiveHeartbeatCallbackData(
        var count: Int,
        val liveOnline: LiveHeartbeatCallbackUserData,
        val liveSetting: LiveSettingData,
) {
    val liveId: Long
        get() = liveOnline.liveId

    val isBarrageAble: Boolean
        get() = liveSetting.canBulletScreen == LiveSettingENUM.on
}
