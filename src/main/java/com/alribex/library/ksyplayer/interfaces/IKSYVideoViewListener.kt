/*
 * Bundles orientation, visibility, size and progress callbacks into one listener type.
 */
package com.alribex.library.ksyplayer.interfaces

/**
 * 视频回调
 */
interface IKSYVideoViewListener : IKSYVideoViewOrientationListener,
    IKSYVideoViewVisibilityListener,
    IKSYVideoViewSizeListener,
    IKSYVideoViewProgressListener {

    /**
     * The empty default makes overriding progress optional.
     */
    override fun onVideoProgressUpdated(position: Long, duration: Long) {}

}
