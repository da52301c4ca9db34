package com.talralio.mediapro.module.comment.events

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

/**
 * 评论触发事件
 */
data class CommentTriggerEvent constructor(
        val type: ModuleTypeENUM,
        val id: Long)
