/*
 * Holds the string keys for circle events as compile-time constants, so the code that sends an
 * event and the code that handles it match on one shared value. Each key here is a distinct
 * string.
 */
package com.talralio.guilin.enjoy.circle.events

/**
 *朋友圈事件
 */

object CircleEvent {
    /**
     * This key has no doc comment. Its value differs from TO_CIRCLE_PRAISE and TO_UN_PRAISE, so
     * handlers for those keys never match it.
     */
    const val CHANGE_PRAISE = "change_praise"
    /** 评论朋友圈 **/
    const val COMMENT_CIRCLE = "comment_circle"

    /** 获取封面图片 **/
    const val TO_GET_BACKGROUND = "to_get_background"
    /** 更换封面图片 **/
    const val TO_UPDATE_BACKGROUND = "to_update_background"

    /** 跳转到回复朋友圈界面 **/
    const val TO_REPLY_CIRCLE = "to_reply_circle"
    /** 回复朋友圈 **/
    const val TO_REPLY_CIRCLE_COMMENT = "to_reply_circle_comment"

    /** 跳转到添加朋友圈界面 **/
    const val TO_ADD_CIRCLE = "release_circle"
    /** 点赞朋友圈 **/
    const val TO_CIRCLE_PRAISE = "to_circle_praise"
    /** 取消赞 **/
    const val TO_UN_PRAISE = "to_un_praise"
    /** 删除朋友圈 **/
    const val TO_DELETE_CIRCLE = "to_delete_circle"
    /** 分享 **/
    const val TO_SHARE = "to_share"
    /** 删除评论 **/
    const val TO_DELETE_COMMENT = "to_delete_comment"

    /**
     * These two keys differ only by reply versus replied, so swapping them sends the click to the
     * other handler.
     */
    const val ON_CLICK_REPLY_USER = "on_click_reply_user"
    const val ON_CLICK_REPLIED_USER = "on_click_replied_user"
    /** 删除朋友圈评论 **/
    const val TO_DELETE_CIRCLE_COMMENT = "to_delete_circle_comment"
    /** 举报素材 **/
    const val TO_REPORT_MATERIAL = "to_report_material"
}
