/*
 * Immutable event pairing a picture-live ID with the ICommentAble item it refers to.
 */
package com.talralio.mediapro.module.pictureLive

import com.talralio.mediapro.module.comment.interfaces.ICommentAble

data class PictureLiveContentOpenCommentListEvent(
    val pictureLiveId: Long,
    val iCommentAble: ICommentAble
)
