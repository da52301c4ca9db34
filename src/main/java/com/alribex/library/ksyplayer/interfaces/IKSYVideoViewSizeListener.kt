package com.alribex.library.ksyplayer.interfaces

/**
 *【功能描述】视频UI大小改变回调
 *
 */
interface IKSYVideoViewSizeListener {

    /**
     * Called when size changed
     *
     * @param width Video width
     * @param height Video height
     */
    fun onVideoSizeChanged(width: Int, height: Int)

}
