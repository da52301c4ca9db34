/*
 * A push payload that sets a channel's header, child-channel, column and search switches, with an
 * update time.
 */
package com.talralio.mediapro.module.push.data

data class ChannelSwitchPushData(
    val id: Long,
    val headersSwitch: Boolean,
    val childChannelSwitch: Boolean,
    val columnSwitch: Boolean,
    val searchSwitch: Boolean,
    val updateTime: Long,
)
