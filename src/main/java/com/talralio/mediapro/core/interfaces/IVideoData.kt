/*
 * Exposes a nullable URL for video data.
 */
package com.talralio.mediapro.core.interfaces

/**
 * Describe: 视频数据接口
 */
interface IVideoData {
    val iVideoURL: String?
}
