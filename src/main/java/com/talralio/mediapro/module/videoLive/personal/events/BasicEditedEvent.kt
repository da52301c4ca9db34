/*
 * Carries the edited LiveEditVO, which may be null.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class BasicEditedEvent(
    val data: LiveEditVO?,
)
