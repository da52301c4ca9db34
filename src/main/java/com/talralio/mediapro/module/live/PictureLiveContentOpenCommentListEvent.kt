package com.talralio.mediapro.module.live

import com.talralio.mediapro.module.comment.interfaces.ICommentAble

/**
 *  图片直播 内容 打开评论列表
 *  @param pictureLiveId  图片直播Id
 */
data class PictureLiveContentOpenCommentListEvent(
        val pictureLiveId: Long,
        val iCommentAble: ICommentAble
)
