package com.talralio.guilin.enjoy.news.event

/**
 * 资讯的事件
 */
object NewsEvent {
    /**
     * 显示资讯列表
     */
    const val SHOW_NEWS_BY_TYPE = "show_news_by_type"
    /**
     * 添加新闻评论
     */
    const val ADD_NEWS_COMMENT = "add_news_comment"

    /**
     * 点赞
     */
    const val CHANGE_PRAISE = "change_praise"
    /**
     * 删除评论
     */
    const val DEL_COMMENT = "del_comment"
    /**
     * 评论回复
     */
    const val ADD_COMMENT_TO_COMMENT = "add_comment_to_comment"
    /**
     * 收藏新闻
     */
    const val COLLECTION_NEWS = "collection_news"
    /**
     * 转发
     */
    const val SHARENEWS = "share_news"
    /**
     * 取消收藏
     */
    const val CANCLESHARE = "CANCLE_SHARE"
}
