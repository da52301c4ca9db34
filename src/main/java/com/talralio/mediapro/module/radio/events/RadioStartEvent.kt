package com.talralio.mediapro.module.radio.events

/**
 * 播放事件
 */
data class RadioStartEvent(
    val id: Long
)
