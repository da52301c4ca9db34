/*
 * Holds fixed string identifiers for image-group actions: praise, collect, comment, reply, delete,
 * open detail and share. Note that TO_SHARE_IMAGE's value is "share_image".
 */
package com.talralio.guilin.enjoy.imagegroup.event

object ImageGroupEvent {

    // 单张图片点赞
    const val CHANGE_PRAISE = "change_praise"
    // 收藏单张图片
    const val COLLECTION_IMAGE = "collection_image"
    const val ADD_COMMENT_TO_COMMENT = "add_comment_to_comment"
    // 增加图片评论
    const val ADD_IMAGE_COMMENT = "add_image_comment"
    // 删除图片评论
    const val DEL_COMMENT = "del_comment"
    // 跳转评论详情页面
    const val TO_READ_DETAIL = "to_read_detail"
    // 跳转分享图片
    const val TO_SHARE_IMAGE = "share_image"

}
