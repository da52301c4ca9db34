/*
 * Placeholder cell data for a comment list with no comments; it holds the commented object and
 * always reports the EMPTY view type.
 */
package com.talralio.mediapro.module.comment.data

import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData

/**
 * 空评论列表的占位数据
 */
data class CommentListEmptyVO(
    /** 被评论的对象 */
    val iCommentAble: ICommentAble
) : ICommentListViewCellData {
    /**
     * Being a getter rather than a constructor property, it stays out of the data class's equals,
     * copy and toString.
     */
    override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM get() {
        return CommentListCellViewTypeENUM.EMPTY
    }
}
