/*
 * Holds string event keys for comment image clicks and for viewing more replies.
 */
package com.talralio.mediapro.module.comment.events

object CommentEvent {

    /**
     * 点击图片事件
     */
    const val ON_IMAGE_CLICKED = "comment.on_image_clicked"

    /**
     * 查看更多回复
     */
    const val ON_MORE_REPLY = "comment.on_more_reply"
}
