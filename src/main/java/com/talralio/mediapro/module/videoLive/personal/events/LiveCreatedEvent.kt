/*
 * Carries the newly created LiveEditVO, which may be null.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class LiveCreatedEvent(
    val data: LiveEditVO?,
)
