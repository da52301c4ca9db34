package com.talralio.mediapro.module.radio.events

import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.radio.data.RadioDetailVO

/**
 * 电台列表加载完成
 */
data class RadioInitializeCompleteEvent(
    val list: MutableList<ModuleItemVO>,
    val detail: RadioDetailVO?
)
