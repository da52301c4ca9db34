package com.talralio.mediapro.module.talking.events

/**
 * 删除一条动态.
 */
data class TalkingListDelViewEvent(val position: Int)
