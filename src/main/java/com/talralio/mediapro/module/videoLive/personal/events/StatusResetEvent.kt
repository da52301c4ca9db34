/*
 * Carries the outcome of resetting a live session's status: whether it succeeded, the resulting
 * status and the next step.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

data class StatusResetEvent(
    val liveId: Long,
    val success: Boolean,
    val status: LiveSTATUS,
    val next: ApprovalResetENUM,
)
