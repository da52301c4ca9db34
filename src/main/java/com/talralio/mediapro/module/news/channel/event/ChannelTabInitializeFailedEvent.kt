package com.talralio.mediapro.module.news.channel.event

/**
 *
 * @Description: 初始化某一个Tab - 失败
 */
data class ChannelTabInitializeFailedEvent(
    override val channelId: Long,
    val subject: Long?,
) : IChannelTabInitializeEvent
