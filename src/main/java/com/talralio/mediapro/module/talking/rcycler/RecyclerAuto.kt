/*
 * Tells autoplay callbacks whether to stop or start a holder's video.
 */
package com.talralio.mediapro.module.talking.rcycler

/**
 * 自动播放视频的回调类型
 */
enum class RecyclerAuto {
    VIDEO_CLOSE,
    VIDEO_PLAY,
}
