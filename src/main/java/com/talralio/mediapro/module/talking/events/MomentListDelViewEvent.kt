package com.talralio.mediapro.module.talking.events

/**
 * 删除记录
 */
data class MomentListDelViewEvent(val position: Int)
