package com.talralio.mediapro.core.approval.enums

/**
 * 审核类型
 */
enum class ApprovalTypeENUM {
    /**
     * Entries of IApprovalData.iApprovalTypeList, which is passed to ApprovalView.show.
     */
    REWARD_SWITCH,      // 直播间打赏开关
    COMMENT_SWITCH,     // 评论开关
    BARRAGE_SWITCH,     // 弹幕开关

    VIEW_SCORE,         // 浏览分
    COMMENT_SCORE,      // 评论分
    GRADE,              // 保留分
}
