package com.alribex.library.ksyplayer.interfaces

/**
 *【功能描述】视频UI方向改变回调
 *
 */
interface IKSYVideoViewOrientationListener {

    /**
     * Called when video orientation changed
     *
     * @param orientation Video orientation.
     */
    fun onVideoOrientationChanged(
        orientation: Int
    )

}
