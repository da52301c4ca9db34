/*
 * Lets comment view data report its CommentViewTypeENUM; isExtraData is true for failed, empty or
 * loading, and false only for item.
 */
package com.talralio.mediapro.module.comment.interfaces

import com.talralio.mediapro.module.comment.enum_.CommentViewTypeENUM

interface ICommentViewData {

    /**
     * 类型
     */
    val iCommentViewTypeENUM: CommentViewTypeENUM

    /**
     * 是否是扩展选项
     */
    val isExtraData: Boolean
        get() = arrayOf(
                CommentViewTypeENUM.failed,
                CommentViewTypeENUM.empty,
                CommentViewTypeENUM.loading).contains(this.iCommentViewTypeENUM)
}
