/*
 * Mute filters for online users, each with a value string; all carries null.
 */
package com.talralio.mediapro.module.videoLive.data

/**
 * 在线用户，禁言状态
 */
enum class VideoLiveOnlineUserStatus(val value: String?) {

    all(null), enable("enable"), disable("disable"),disableSendMsg("disableSendMsg")
}
