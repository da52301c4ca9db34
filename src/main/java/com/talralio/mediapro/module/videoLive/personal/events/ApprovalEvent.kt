/*
 * Immutable event carrying a single IHtmlEditBasicVO for approval handling.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO

data class ApprovalEvent(
    val data: IHtmlEditBasicVO,
)
