/*
 * Event carrying one SimpleVoteVO snapshot to its subscribers.
 */
package com.talralio.mediapro.module.vote.events

import com.talralio.mediapro.module.talking.data.SimpleVoteVO

data class VoteDecidedEvent(
    val data: SimpleVoteVO
)
