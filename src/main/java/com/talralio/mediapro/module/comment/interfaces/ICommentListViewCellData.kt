/*
 * Lets a comment list cell report which CommentListCellViewTypeENUM kind it renders.
 */
package com.talralio.mediapro.module.comment.interfaces

import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM

interface ICommentListViewCellData {

    /**
     * 类型
     */
    val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
}
