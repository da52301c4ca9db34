package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.core.sql.NewsChannelSQL

/**
 *
 * @Description: 栏目信息初始化
 */
data class ChannelBasicInitializeSuccessEvent(
    val data: NewsChannelSQL,
)
