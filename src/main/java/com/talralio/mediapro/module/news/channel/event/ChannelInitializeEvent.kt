/*
 * Extension checks that decide whether a channel event applies to a given channel record, by
 * comparing the event's channelId with the record's.
 */
package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.sql.isTextNav

/**
 *
 * @Description: 扩展函数
 */
fun IChannelUseAble.isUseAble(target: NewsChannelSQL) = target.channelId == channelId
/**
 * Tab events also require a text-navigation channel, so a matching id on a channel of another
 * style returns false.
 */
fun IChannelTabInitializeEvent.isUseAble(target: NewsChannelSQL) =
    target.isTextNav && target.channelId == channelId
