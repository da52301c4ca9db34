package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

/**
 * 动态评论更新.
 */
data class TalkingCommentUpdateEvent(val talking: ITalkingVO)
