/*
 * Carries the reset data, its chosen follow-up and a flag over EventBus; iStatusResetedFunc always
 * posts it with true.
 */
package com.talralio.mediapro.core.approval.events

import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.core.approval.interfaces.IStatusResetAbleData

data class EditStatusResetedEvent(
    val data: IStatusResetAbleData,
    val next: EditStatusNextTypeENUM,
    val boolean: Boolean
)
