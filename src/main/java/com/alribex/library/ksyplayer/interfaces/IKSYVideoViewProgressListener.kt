package com.alribex.library.ksyplayer.interfaces

/**
 *【功能描述】视频拖动进度条回调
 *
 */
interface IKSYVideoViewProgressListener {

    /**
     * Called when progress changed
     *
     * @param position Current position.
     * @param duration total duration.
     */
    fun onVideoProgressUpdated(position: Long, duration: Long)

}
