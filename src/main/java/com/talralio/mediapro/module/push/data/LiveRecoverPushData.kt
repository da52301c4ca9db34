/*
 * Push payload holding just the live session id for a recover event.
 */
package com.talralio.mediapro.module.push.data

data class LiveRecoverPushData(
    val liveId: Long
)
