package com.talralio.mediapro.module.videoLive.network

import com.talralio.mediapro.R

/**
 * 直播类型
 */
enum class LiveTypeENUM(title: Int) {
    //图片直播
    pictureLive(R.string.live_type_picture_live_title),

    //视频直播
    live(R.string.live_type_video_live_title)
}
