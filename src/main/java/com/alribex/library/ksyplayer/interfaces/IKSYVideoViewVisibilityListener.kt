package com.alribex.library.ksyplayer.interfaces

import androidx.annotation.IntRange

/**
 *【功能描述】视频UI可见状态改变回调
 *
 */
interface IKSYVideoViewVisibilityListener {

    /**
     * Called when video UI visible status changed
     *
     * @param visibility UI visible
     */
    fun onVideoUiVisibilityChanged(@IntRange(from = 0, to = 8) visibility: Int)

}
