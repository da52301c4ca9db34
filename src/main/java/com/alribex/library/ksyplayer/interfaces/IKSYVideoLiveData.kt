package com.alribex.library.ksyplayer.interfaces

import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus

/**
 * 视频数据接口
 *
 * @property iKSYVideoKey 视频KEY
 * @property iKSYVideoTitle 视频标题
 * @property iKSYVideoURL 视频地址
 * @property iKSYVideoLiveStatus 视频播放状态
 */
interface IKSYVideoLiveData : IKSYVideoData {

    /**
     * 设置视频播放状态
     */
    var iKSYVideoLiveStatus: KSYVideoLiveStatus

}
