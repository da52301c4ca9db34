/*
 * Defines string keys for comment actions: deleting or replying to root and child comments, thumbs
 * up and down, video play and image clicks, each prefixed "comment.".
 */
package com.talralio.guilin.enjoy.common.comment.events

object CommentEvent {
    const val TO_DELETE_ROOT = "comment.to_delete_root"
    const val TO_DELETE_CHILD = "comment.to_delete_child"
    const val TO_REPLY_ROOT = "comment.to_reply_root"
    const val TO_REPLY_CHILD = "comment.to_reply_child"
    const val TO_THUMBS_UP = "comment.to_thumbs_up"
    const val TO_THUMBS_DOWN = "comment.to_thumbs_down"
    const val TO_PLAY_VIDEO = "comment.to_check_video_play"
    const val ON_IMAGE_CLICKED = "comment.on_image_clicked"
}
