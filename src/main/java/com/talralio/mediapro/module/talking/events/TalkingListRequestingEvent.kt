package com.talralio.mediapro.module.talking.events

import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.alribex.library.widget.refresh.RefreshENUM

/**
 * 获取数据进行中.
 */
data class TalkingListRequestingEvent(
    val requestingType: RefreshENUM,
    val list: List<ITalkingViewData>
)
