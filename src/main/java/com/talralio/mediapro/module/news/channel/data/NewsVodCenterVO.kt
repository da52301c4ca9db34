/*
 * Wraps a list of channels as one item whose type is always VOD_CENTER.
 */
package com.talralio.mediapro.module.news.channel.data

import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO

data class NewsVodCenterVO(
    val channels: List<NewsChannelVO>
) : IChannelVO {
    override val itemTYPE: LookTypeENUM get() {
        return LookTypeENUM.VOD_CENTER
    }
}
