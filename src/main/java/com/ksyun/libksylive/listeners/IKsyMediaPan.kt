package com.ksyun.libksylive.listeners

import com.ksyun.media.player.KSYTextureView

/**
 * 播放器的控制面板，接口实现
 */
interface IKsyMediaPan {

    /**
     * 直播初始化
     */
    fun iKsyMediaInitialize()

    /**
     * 播放显示状态改变的回调
     */
    fun iKsyDisplayUpdateCallback(callback: (iDisplayStatus: Boolean) -> Unit)

    /**
     * 播放状态改变的回调
     */
    fun iKsyPlayStatusUpdateCallback(callback: (iPlayStatus: Boolean) -> Unit)

    /**
     * 如果缓存百分比更新，调用这个接口
     */
    fun iKsyMediaBufferingUpdated(texture: KSYTextureView, percent: Int)

    /**
     * 播放完毕时调用
     */
    fun iKsyMediaPlayEnd()
}
