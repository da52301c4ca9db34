/*
 * Carries the non-null LiveEditVO that was deleted.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class DeletedEvent(
    val target: LiveEditVO,
)
