package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.comment.data.CommentVO

/**
 * 添加评论完成.
 */
data class CommentAddedEvent(
    val comment: CommentVO
)
