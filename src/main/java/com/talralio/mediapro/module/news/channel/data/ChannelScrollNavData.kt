/*
 * Wraps a list of channels as one list item whose type marks it as a scroll navigation row.
 */
package com.talralio.mediapro.module.news.channel.data

import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO

/** 频道滚动 nav */
data class ChannelScrollNavData(
    val channels: List<NewsChannelSQL>
) : IChannelVO {
    /**
     * Constant, so every instance reports SCROLL_NAV.
     */
    override val itemTYPE: LookTypeENUM
        get() = LookTypeENUM.SCROLL_NAV
}
