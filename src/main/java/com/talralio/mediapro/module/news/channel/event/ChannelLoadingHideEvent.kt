package com.talralio.mediapro.module.news.channel.event

/**
 *
 * @Description: 隐藏加载中
 */
data class ChannelLoadingHideEvent(
        val channelId: Long,
)
