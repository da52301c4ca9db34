/*
 * Reports a status reset for one live by id: whether it succeeded, the resulting LiveSTATUS and
 * the next edit step.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS

data class LiveStatusResetEvent(
    val liveId: Long,
    val success: Boolean,
    val status: LiveSTATUS,
    val next: EditStatusNextTypeENUM,
)
