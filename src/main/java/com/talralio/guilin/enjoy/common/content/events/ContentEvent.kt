package com.talralio.guilin.enjoy.common.content.events

/**
 * @desc 内容操作全事件
 */
object ContentEvent {

    //阅读body
    const val TO_READ_CONTENT_DETAIL = "to_read_content_detail"
    //分享内容
    const val TO_SHARE = "to_share_content"
    //评论item
    const val TO_COMMENT = "to_comment"
    //收藏内容
    const val TO_COLLECTION = "to_collection"
    //赞赏内容
    const val TO_REWARD = "to_reward"
}
