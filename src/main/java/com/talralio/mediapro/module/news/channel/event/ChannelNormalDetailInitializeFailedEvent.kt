package com.talralio.mediapro.module.news.channel.event

/**
 *
 * @Description: 栏目详情 初始化失败
 */
data class ChannelNormalDetailInitializeFailedEvent(
    override val channelId: Long,
    val hasMore: Boolean,
) : IChannelUseAble
