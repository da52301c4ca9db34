package com.talralio.mediapro.core.approval.enums

/**
 * 审核时的开关设置（打赏、评论、弹幕）：跟随系统、开启、三级关闭，按名称与服务端交换
 */
enum class ApprovalSetupENUM(val value: Boolean?) {
    system(null), on(true), off1(false), off2(false), off3(false)
}
