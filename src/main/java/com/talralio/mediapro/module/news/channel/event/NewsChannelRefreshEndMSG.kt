package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.core.sql.NewsChannelSQL

/**
 * <pre>
 *     Summary: 频道刷新结束事件
 * </pre>
 */
data class NewsChannelRefreshEndMSG(
        val channel: NewsChannelSQL,
        val success: Boolean
)
