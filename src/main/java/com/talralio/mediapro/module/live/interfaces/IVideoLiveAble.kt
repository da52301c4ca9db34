/*
 * Marks types that carry a video live id, where the default 0L means none.
 */
package com.talralio.mediapro.module.live.interfaces

/**
 * 视频直播实现类
 */
interface IVideoLiveAble {
    val IVideoLiveAbleID: Long get() = 0L
}
