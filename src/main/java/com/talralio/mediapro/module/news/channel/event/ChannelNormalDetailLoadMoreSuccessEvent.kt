package com.talralio.mediapro.module.news.channel.event

import com.talralio.mediapro.module.news.channel.data.ModuleListVO

/**
 *
 * @Description: 栏目详情 -专题子栏目 -加载更多成功
 */
data class ChannelNormalDetailLoadMoreSuccessEvent(
        override val channelId: Long,
        val data: ModuleListVO,
) : IChannelUseAble
