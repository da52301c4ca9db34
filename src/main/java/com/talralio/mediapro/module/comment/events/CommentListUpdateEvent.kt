package com.talralio.mediapro.module.comment.events

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble

/**
 * 更新评论事件的广播事件，传递数据到评论列表界面进行数据更新
 */
data class CommentListUpdateEvent constructor(
        val iCommentAble: ICommentAble,
        val page: CLoader.Page,
        val data: CommentListVO?)
