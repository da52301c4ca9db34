package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.data.TalkingData

/**
 * 添加一个新动态到列表里.
 */
data class TalkingListAddViewEvent(val data: TalkingData, val position: Int)
