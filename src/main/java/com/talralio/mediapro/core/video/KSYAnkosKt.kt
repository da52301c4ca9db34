/*
 * Extension functions that put a transparent title bar over a player view. The bar shows the video
 * title and a back arrow, and it starts hidden. A listener tracks the last reported orientation in
 * a captured local variable. The bar is visible only while that value is landscape, and in
 * landscape it follows the player's own UI visibility. Each function returns its receiver so calls
 * can be chained.
 */
@file:JvmName("KSYAnkosKt")

package com.talralio.mediapro.core.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoViewListener
import com.alribex.library.ksyplayer.interfaces.IKSYVideoViewVisibilityListener
import com.alribex.library.ksyplayer.view.KSYLivingView2023
import com.alribex.library.ksyplayer.view.KSYVideoView2023
import com.alribex.library.widget.KToolbar

/**
 * 初始化标题栏
 */
fun KSYVideoView2023.toInitializeToolbarView(
    iVideoData: IKSYVideoData,
    listener : IKSYVideoViewVisibilityListener? = null
) : KSYVideoView2023 {
    // Inflating with attachToRoot true adds the bar to this player and returns the player itself,
    // so findViewById searches the whole player view.
    val toolbarView =
        LayoutInflater.from(context).inflate(R.layout.k_toolbar_transparent, this, true)
    val toolbar: KToolbar =
        toolbarView.findViewById(R.id.k_toolbar)
    toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white)
    toolbar.setTitle(iVideoData.iKSYVideoTitle, KToolbar.Location.Left)
    toolbar.visibility = View.GONE
    // The activity finishes only when the player's onBackPressed returns true. The context must be
    // an Activity, or the cast throws.
    toolbar.setNavigationIconCallback {
        if (onBackPressed()) {
            (context as Activity).finish()
        }
    }
    // 标题栏只在方向值为 0 时显示
    var screen = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    // Because the captured value starts as portrait, UI visibility changes leave the bar hidden
    // until a landscape orientation is reported.
    setListener(object : IKSYVideoViewListener {
        override fun onVideoOrientationChanged(orientation: Int) {
            screen = orientation
            toolbar.visibility = if (screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE
        }

        override fun onVideoUiVisibilityChanged(visibility: Int) {
            listener?.onVideoUiVisibilityChanged(visibility)
            // The caller's listener is notified in every orientation, but the bar copies the
            // visibility only in landscape.
            if (screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                toolbar.visibility = visibility
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }

    })
    return this
}


/**
 * Same setup for the live view, but it registers with addListener and takes no caller listener.
 * Visibility changes are only logged before the landscape check.
 */
fun KSYLivingView2023.toInitializeToolbarView(
    iVideoData: IKSYVideoData
) : KSYLivingView2023 {
    val toolbarView =
        LayoutInflater.from(context).inflate(R.layout.k_toolbar_transparent, this, true)
    val toolbar: KToolbar =
        toolbarView.findViewById(R.id.k_toolbar)
    toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white)
    toolbar.setTitle(iVideoData.iKSYVideoTitle, KToolbar.Location.Left)
    toolbar.visibility = View.GONE
    toolbar.setNavigationIconCallback {
        if (onBackPressed()) {
            (context as Activity).finish()
        }
    }
    // 标题栏只在方向值为 0 时显示
    var screen = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    addListener(object : IKSYVideoViewListener {
        override fun onVideoOrientationChanged(orientation: Int) {
            screen = orientation
            toolbar.visibility = if (screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE
        }

        override fun onVideoUiVisibilityChanged(visibility: Int) {
            LogUtil.e("KSYLivingView2023 变化 visibility: ${visibility} ${screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}")
            if (screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                toolbar.visibility = visibility
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }

    })
    return this
}
