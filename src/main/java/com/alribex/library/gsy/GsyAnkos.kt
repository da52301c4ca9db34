/*
 * Sets up a GSY video player view for landscape fullscreen playback. It casts the view's context
 * to an Activity, binds an OrientationUtils helper to the player, applies a fixed set of player
 * options with a playback callback, and wires the fullscreen button. Rotation stays off until the
 * prepared callback turns it on. Leaving fullscreen sends the orientation back to portrait through
 * the same helper, and the helper's listener is released when that same activity is destroyed.
 */
package com.alribex.library.gsy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.exoplayer2.SeekParameters
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * 扩展类
 * 1.[GsyVideoTargetView.toRegisterFullScreen] 将视频播放通用横屏功能配置
 */
fun GsyVideoTargetView.toRegisterFullScreen() {

    // Throws ClassCastException when the view's context is not itself an Activity, such as a
    // wrapped context.
    val activity = this.context as Activity

    val gsyVideoPlayer = this as GSYBaseVideoPlayer

    val orientationUtils = OrientationUtils(activity, gsyVideoPlayer)

    activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {
            // Lifecycle callbacks are application-wide, so the identity check skips every other
            // activity, and unregistering keeps this callback from outliving the activity it
            // holds.
            if (a === activity) {
                orientationUtils.releaseListener()
                a.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    })

    //初始化不打开外部的旋转
    GSYVideoOptionBuilder()
        .setIsTouchWiget(true)
        .setRotateViewAuto(false)
        .setRotateWithSystem(false)
        .setLockLand(true)
        .setAutoFullWithSize(true)
        .setShowFullAnimation(false)
        .setNeedLockFull(true)
        .setCacheWithPlay(false)
        .setSurfaceErrorPlay(false)
        .setVideoTitle("测试视频")

        .setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                Debuger.printfError("***** onPrepared **** " + objects[0])
                Debuger.printfError("***** onPrepared **** " + objects[1])
                super.onPrepared(url, *objects)
                //开始播放了才能旋转和全屏
                orientationUtils.isEnable = isRotateWithSystem
                val gsyVideoManager = this@toRegisterFullScreen.getGSYVideoManager()
                // The seek setting applies only when the Exo player core is active; with NEXT_SYNC
                // a seek lands on the next sync frame after the target.
                if (gsyVideoManager.player is Exo2PlayerManager) {

                    val playerManager = this@toRegisterFullScreen.getGSYVideoManager().player
                    (playerManager as Exo2PlayerManager).setSeekParameter(SeekParameters.NEXT_SYNC);
                    Debuger.printfError("***** setSeekParameter **** ");
                }
            }

            override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                super.onQuitFullscreen(url, *objects)
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]) //title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]) //当前非全屏player
                orientationUtils.backToProtVideo()
            }
        })
        .build(gsyVideoPlayer)

    // A click first rotates to landscape through the helper, then opens the window fullscreen
    // player.
    fullscreenButton.setOnClickListener {
        //直接横屏
        orientationUtils.resolveByClick()
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        this.startWindowFullscreen(it.context, true, true)
    }
}
