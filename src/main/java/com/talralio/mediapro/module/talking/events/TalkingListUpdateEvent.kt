package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.alribex.library.widget.refresh.RefreshENUM

/**
 * 列表数据更新
 */
data class TalkingListUpdateEvent(
    val refreshType: RefreshENUM,
    val hasNext: Boolean,
    val list: List<ITalkingViewData>
)
