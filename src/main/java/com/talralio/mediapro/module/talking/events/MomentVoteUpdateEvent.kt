package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

/**
 * 投票项数据更新.
 */
data class MomentVoteUpdateEvent(val talking: ITalkingVO, val vote: SimpleVoteVO)
