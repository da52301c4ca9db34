package com.talralio.mediapro.module.news.channel.event

/**
 * <pre>
 *     Summary: 本模块事件集合
 * </pre>
 */
object NewsEvent {
    /**
     * 频道点击事件
     */
    const val TO_CHANNEL_CLICK = "News.ChannelVo.Click"

    /**
     * 新闻消息条目长按事件
     */
    const val TO_NEWS_ITEM_LONG_CLICK = "New.Item.LongClick"

    /**
     * 新闻消息条目状态按钮点击事件
     */
    const val TO_NEWS_ITEM_STATUS_CLICK = "New.Item.Status.Click"
    /**
     * 热门新闻点击事件
     */
    const val TO_HOT_NEWS_CLICK = "News.Hot.News.Click"
}
