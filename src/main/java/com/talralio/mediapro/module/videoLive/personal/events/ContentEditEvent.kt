/*
 * Carries the LiveEditVO whose content is edited; reset defaults to false.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class ContentEditEvent(
    val data: LiveEditVO,
    val reset: Boolean = false,
)
