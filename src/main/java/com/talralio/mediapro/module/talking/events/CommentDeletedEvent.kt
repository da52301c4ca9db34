package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.comment.data.CommentVO

/**
 * 评论删除后触发.
 */
data class CommentDeletedEvent(
    val comment: CommentVO
)
