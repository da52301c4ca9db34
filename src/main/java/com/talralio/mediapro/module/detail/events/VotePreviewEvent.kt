package com.talralio.mediapro.module.detail.events

import com.talralio.mediapro.module.vote.data.VoteOptionViewVO

/**
 * 投票预览事件
 */
data class VotePreviewEvent(
    val option: VoteOptionViewVO
)
