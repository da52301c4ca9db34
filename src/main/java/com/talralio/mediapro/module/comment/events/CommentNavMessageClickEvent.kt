package com.talralio.mediapro.module.comment.events

import com.talralio.mediapro.module.comment.interfaces.ICommentAble

/**
 * 消息导航界面点击评论跳转到界面并展示事件
 */
data class CommentNavMessageClickEvent constructor(
        val target: ICommentAble)
