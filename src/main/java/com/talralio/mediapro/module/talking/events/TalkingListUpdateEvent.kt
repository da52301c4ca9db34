package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.alribex.library.widget.refresh.RefreshENUM

/**
 * 列表数据更新
 */
data class TalkingListUpdateEvent(
    val type: RefreshENUM,
    val more: Boolean,
    val list: List<ITalkingViewData>
)
