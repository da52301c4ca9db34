package com.talralio.mediapro.module.news.channel.event

/**
 *
 * @Description: 栏目详情 -加载更多失败
 */
data class ChannelNormalDetailLoadMoreFailedEvent(
    override val channelId: Long,
    val hasMore: Boolean,
) : IChannelUseAble
