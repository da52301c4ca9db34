/*
 * Channel list item holding a subtitle as an Int content value.
 */
package com.talralio.mediapro.module.news.channel.data

import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO

/** 频道子标题 */
data class ChannelSubtitleVO(
    /** 子标题内容 */
    val content: Int
) : IChannelVO {
    /**
     * Constant for every instance, whatever the content.
     */
    override val itemTYPE: LookTypeENUM
        get() = LookTypeENUM.SUBTITLE
}
