package com.talralio.mediapro.module.radio.events

/**
 * 播放完成事件
 */
data class RadioCompleteEvent(
    val id: Long
)
