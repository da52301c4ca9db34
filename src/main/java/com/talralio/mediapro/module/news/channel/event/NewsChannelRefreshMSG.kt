package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.core.sql.NewsChannelSQL

/**
 * <pre>
 *     Summary: 新闻刷新消息实体
 * </pre>
 */
data class NewsChannelRefreshMSG(val channel: NewsChannelSQL)
