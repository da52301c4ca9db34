/*
 * Event naming the option whose counts VoteOptionViewVO.update has just refreshed.
 */
package com.talralio.mediapro.module.vote.events

import com.talralio.mediapro.module.vote.data.VoteOptionViewVO

data class VoteOptionUpdateEvent(
    val data: VoteOptionViewVO //哪一个item的投票状态更新
)
