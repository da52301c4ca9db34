/*
 * Lets comment list rows report which CommentListItemTypeENUM kind they are.
 */
package com.talralio.mediapro.module.comment.interfaces

import com.talralio.mediapro.module.comment.enum_.CommentListItemTypeENUM

interface ICommentListItemViewVO {
    fun getICommentListItemViewTypeENUM():CommentListItemTypeENUM
}
