package com.talralio.mediapro.module.detail.events

import com.talralio.mediapro.module.vote.data.VoteDetailVO

/**
 * 投票标题修改的
 */
data class DetailVoteTitleUpdateEvent(
    val data: VoteDetailVO
)
