/*
 * Carries the LiveEditVO to edit; reset is false when omitted.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class BasicEditEvent(
    val target: LiveEditVO,
    val reset: Boolean = false,
)
