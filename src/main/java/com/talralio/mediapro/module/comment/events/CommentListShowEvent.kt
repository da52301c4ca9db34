/*
 * Event carrying the commentable target to show; the target may be null.
 */
package com.talralio.mediapro.module.comment.events

import com.talralio.mediapro.module.comment.interfaces.ICommentAble

data class CommentListShowEvent constructor(
        val iCommentAble: ICommentAble?)
