/*
 * Push payload holding only the live session id for a start event.
 */
package com.talralio.mediapro.module.push.data

data class LiveStartPushData(
    val liveId: Long
)
