package com.talralio.mediapro.module.videoLive.personal.data

/**
 * 直播审核回调
 */
data class LiveApprovalCallback(
    /**
     * 消息
     */
    val message: String,
    /**
     * 直播基本信息
     */
    val live: LiveEditVO
)
