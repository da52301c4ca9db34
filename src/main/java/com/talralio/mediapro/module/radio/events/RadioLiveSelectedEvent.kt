/*
 * Wraps one ModuleItemVO, so data-class equality delegates to that object's equals.
 */
package com.talralio.mediapro.module.radio.events

import com.talralio.mediapro.module.news.channel.data.ModuleItemVO

data class RadioLiveSelectedEvent(
    val data: ModuleItemVO
)
