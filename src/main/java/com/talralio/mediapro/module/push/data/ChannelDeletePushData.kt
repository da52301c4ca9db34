/*
 * A push payload that carries only a channel ID, for deletion.
 */
package com.talralio.mediapro.module.push.data

data class ChannelDeletePushData(
    val id: Long,
)
