package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

/**
 * 动态内容删除.
 */
data class TalkingVoDeletedEvent(val target: ITalkingVO)
