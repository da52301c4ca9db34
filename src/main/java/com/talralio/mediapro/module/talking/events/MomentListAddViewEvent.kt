package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.data.MomentVO

/**
 * 在 position 位置插入数据
 */
data class MomentListAddViewEvent(val data: MomentVO, val position: Int)
