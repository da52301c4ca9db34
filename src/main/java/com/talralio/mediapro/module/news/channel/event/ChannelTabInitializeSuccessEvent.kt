package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.core.sql.NewsChannelSQL

/**
 *
 * @Description: 初始化某一个Tab - 成功
 */
data class ChannelTabInitializeSuccessEvent(
    override val channelId: Long,
    val subjects: List<NewsChannelSQL>,
) : IChannelTabInitializeEvent
