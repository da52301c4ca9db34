package com.talralio.mediapro.module.radio.events

import com.talralio.mediapro.module.radio.RadioPageStatusENUM

/**
 * 播放状态
 */
data class RadioPlayerStatusEvent(
    val id: Long,
    val status: RadioPageStatusENUM
)
