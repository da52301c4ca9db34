package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

/**
 * 成功添加 moment
 */
data class TalkingVoAddedEvent(val target: ITalkingVO)
