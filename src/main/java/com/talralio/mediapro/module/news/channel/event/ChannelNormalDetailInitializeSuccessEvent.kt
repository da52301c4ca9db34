package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.module.news.channel.data.ModuleListVO

/**
 *
 * @Description: 栏目详情 初始化成功
 */
data class ChannelNormalDetailInitializeSuccessEvent(
    override val channelId: Long,
    val subjects: List<NewsChannelSQL>,
    val detail: ModuleListVO,
) : IChannelUseAble
