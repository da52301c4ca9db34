package com.talralio.mediapro.module.talking.events

/**
 * 列表进行加载失败需要展示失败的状态.
 */
data class TalkingListFailedEvent(
    val hasNext: Boolean,
    val msg: Int?
)
