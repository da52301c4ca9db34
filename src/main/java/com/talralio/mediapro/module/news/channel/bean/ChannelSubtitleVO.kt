/*
 * A channel list item holding an Int content, typed as Subtitle.
 */
package com.talralio.mediapro.module.news.channel.bean

data class ChannelSubtitleVO(val content: Int) : IChannelVO {
    override fun getItemTYPE(): LookTypeENUM = LookTypeENUM.Subtitle
}
