package com.talralio.mediapro.module.detail.events

import com.talralio.mediapro.module.detail.data.DetailActivityPictureLiveVO

/**
 *  活动 图片直播的相关事件
 */
data class ActivityPictureLiveRequestEvent(
    val data: DetailActivityPictureLiveVO
)
