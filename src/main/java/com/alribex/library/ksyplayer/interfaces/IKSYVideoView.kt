package com.alribex.library.ksyplayer.interfaces

import android.view.View

/**
 * 视频数据控制接口
 *
 * @property iKSYVideoParentView 视频控制负责人
 */
interface IKSYVideoView {

    /**
     * 视频控制负责人
     */
    val iKSYVideoParentView: View?

    /**
     * 横屏竖屏切换事件
     */
    fun onFullscreenClick()

    /**
     * 播放暂停按钮事件
     */
    fun onPlayPauseClick()

    /**
     * 返回按钮事件
     */
    fun onNavigationBackClick()

}
