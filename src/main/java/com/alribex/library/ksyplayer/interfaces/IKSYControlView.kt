package com.alribex.library.ksyplayer.interfaces

import android.view.View
import androidx.annotation.IntRange
import com.alribex.library.ksyplayer.enums.KSYVideoState

/**
 *【功能描述】控制View
 *
 * @property iKSYControlDisplayView [controlView]显示在什么View中
 */
interface IKSYControlView {

    /**
     * [controlView]显示在什么View中
     * @return View
     */
    val iKSYControlDisplayView: View

    /**
     * Receives the video view and data this control view works with.
     */
    fun iKSYControlViewInitView(iVideoView: IKSYVideoView, iVideoData: IKSYVideoData?)

    /**
     * 销毁
     */
    fun iKSYControlViewDestroy()


    /**
     * 显示其他View
     *
     * @param visibility [View.VISIBLE]/[View.GONE]/[View.INVISIBLE]
     */
    fun iKSYControlViewVisible(@IntRange(from = 0, to = 8) visibility: Int)

    /**
     * Display/hide UI if necessary
     */
    fun iKSYControlViewPlayerState(state: KSYVideoState)

    /**
     * Callback invoked on progress change. Any positions are provided in milliseconds.
     *
     * @param position Current position in milliseconds.
     * @param duration Total duration in milliseconds.
     */
    fun iKSYControlViewProgress(position: Long, duration: Long)


    /**
     * Callback invoked on the dimensions of the screen changed. Any dimensions are provided in pixels.
     *
     * @param height The video height in pixels.
     * @param width The video width in pixels.
     */
    fun iKSYControlViewSizeChanged(width: Int, height: Int)

    /**
     * Called when video orientation changed
     *
     * @param orientation Video orientation.
     */
    fun iKSYControlViewOrientationChanged(@IntRange(from = 0, to = 2) orientation: Int)

    /**
     * Called when video loading and buffering
     */
    fun iKSYControlViewLoadingShow()

    /**
     * Called when video loading finished
     */
    fun iKSYControlViewLoadingHide()

}
