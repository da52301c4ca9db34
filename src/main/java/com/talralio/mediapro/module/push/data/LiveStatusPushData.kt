/*
 * Push payload pairing a live session id with its LiveSTATUS value.
 */
package com.talralio.mediapro.module.push.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS

data class LiveStatusPushData(
    val liveId: Long,
    val status: LiveSTATUS
)
