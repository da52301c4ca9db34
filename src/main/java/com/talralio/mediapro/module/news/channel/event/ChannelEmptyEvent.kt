package com.talralio.mediapro.module.news.channel.event

/**
 *
 * @Description: 列表为空
 */
data class ChannelEmptyEvent(
        val channelId: Long,
)
