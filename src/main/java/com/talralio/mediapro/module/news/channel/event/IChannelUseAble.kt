/*
 * Exposes a channel id to types that implement this interface.
 */
package com.talralio.mediapro.module.news.channel.event

interface IChannelUseAble {
    val channelId: Long
}
