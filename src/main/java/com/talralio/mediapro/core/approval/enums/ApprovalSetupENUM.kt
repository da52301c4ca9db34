package com.talralio.mediapro.core.approval.enums

/**
 * 审核时的开关设置（打赏、评论、弹幕）：跟随系统、开启、三级关闭，按名称与服务端交换
 */
enum class ApprovalSetupENUM {
    system, on, off1, off2, off3
}
