/*
 * Lets the user adjust camera exposure compensation for a KSYStreamer with a vertical seek bar,
 * shown as a panel over the activity root or in a bottom sheet dialog. The companion show method
 * is the only way to build the view, and it sets the streamer before any method reads it. Reset
 * maps the camera's compensation range onto the bar. User drags write the compensation, and hiding
 * the overlay sets it back to zero. A tap on the full-screen background behind the panel hides it.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.anko.getRoot
import com.alribex.library.anko.statusBarHeight
import com.alribex.library.anko2021.distanceOf
import com.alribex.library.app.dialog
import com.alribex.library.enums.KGravity
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.ksyun.media.streamer.kit.KSYStreamer

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

@SuppressLint("ViewConstructor")
class CameraExposeView private constructor(context: Context) :
    FrameLayout(context, null, 0) {

    /**
     * Assigned only by the companion show right after construction, so every method that reads it
     * relies on show having created the view.
     */
    private lateinit var streamer: KSYStreamer

    private val mExposeUpView: ImageView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        it.setImageResource(R.drawable.camera_exposure_icon)
    }

    private val mExposeDownView: ImageView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
        it.setImageResource(R.drawable.camera_exposure_icon)
    }

    /**
     * Progress 50 is a start value against the default maximum of 100 and is replaced by
     * toResetView. Rotation 270 puts the bar's maximum at the top.
     */
    private val mSeekBar: VerticalSeekBar = VerticalSeekBar(context).also {
        // 设置初始值
        it.progress = 50

        it.splitTrack = false
        it.rotationAngle = 270

        it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.e("CameraExposeView on progress changed 0")
                // Skipping programmatic changes keeps toResetView's progress updates from writing
                // to the camera.
                if (!fromUser) return
                LogUtil.e("CameraExposeView on progress changed 1")
                LogUtil.e("CameraExposeView on progress changed 2")
                val parameters = streamer.cameraCapture?.cameraParameters ?: return
                LogUtil.e("CameraExposeView on progress changed 3")
                val min = parameters.minExposureCompensation
                val step = parameters.exposureCompensationStep
                // Progress counts steps above the minimum index. With min -12 and step 1/6,
                // progress 15 gives index 3, logged as 0.5 EV.
                parameters.exposureCompensation = progress + min
                streamer.cameraCapture.cameraParameters = parameters
                LogUtil.e("CameraExposeView set exposure compensation to ${(progress+min) * step}ev")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                LogUtil.e("CameraExposeView on start tracking touch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                LogUtil.e("CameraExposeView on stop tracking touch")
            }
        })
    }

    private val mRootView: View

    companion object {

        /**
         * Passing the previous instance back in reuses it, and a new one is created only when it
         * is null.
         */
        fun show(context: Context, streamer: KSYStreamer, view: CameraExposeView?):CameraExposeView {
            var target = view
            val rootView = context.getRoot()
            if (target == null) {
                target = CameraExposeView(context)
                target.streamer = streamer
                if (rootView != null) {
                    target.toUseActivityRootView()
                    rootView.addView(target, LayoutParams(matchParent, matchParent))
                }
            }
            // Without an activity root, the view is reset, detached from any parent and shown in a
            // bottom sheet dialog; otherwise the overlay toggles between shown and hidden.
            if (rootView == null) {
                target.toResetView()
                (target.parent as? ViewGroup)?.removeView(target)
                context.dialog(KGravity.BOTTOM_SHEET){
                    setView(target)
                }.show()
            } else {
                target.toToggleShow()
            }
            return target
        }
    }

    /**
     * Puts the camera back to zero compensation; hide calls it, so a change lasts only while the
     * overlay is visible.
     */
    fun toSetupCameraExposeVal(){
        val parameters = streamer.cameraCapture?.cameraParameters ?: return
        parameters.exposureCompensation = 0
        streamer.cameraCapture.cameraParameters = parameters
    }

    /**
     * Makes the bar span the whole index range and centres it on index zero. With min -12 and max
     * 12, the max becomes 24 and progress becomes 12.
     */
    fun toResetView(){
        val parameters = streamer.cameraCapture?.cameraParameters ?: return
        val min = parameters.minExposureCompensation
        val max = parameters.maxExposureCompensation
        mSeekBar.max = max - min
        mSeekBar.progress = -min
    }

    /**
     * Declared before init, so these are initialised by the time init attaches the listener and
     * adds the click view.
     */
    private val mTouchP = PointF()
    private val  mClickView = View(context)

    // 背景点击事件
    private val  mTouchCallback = OnTouchListener { v, event ->
        if (v != mClickView) return@OnTouchListener true
        // The panel shares this listener but returns true without acting, so touches on it never
        // reach the background.
        when (event.action) {
            MotionEvent.ACTION_DOWN ->{
                mTouchP.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                // Only a press and release less than 10 pixels apart counts as a tap; a drag does
                // not hide the panel.
                val distance = mTouchP.distanceOf(event.x, event.y)
                // 隐藏布局
                if (distance < 10){
                    hide()
                }
            }
        }
        true
    }

    /**
     * The click view is added first, so it lies beneath the panel and fills the whole frame.
     */
    init {
        // 背景点击
        val padding = context.dip(10)
        val imageSize = context.dip(24)
        val seekBarWidth = context.dip(32)
        mClickView.setOnTouchListener(mTouchCallback)

        addView(mClickView, LayoutParams(matchParent, matchParent))


        mRootView = LinearLayout(context).also {
            it.setOnTouchListener(mTouchCallback)
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.CENTER_HORIZONTAL
            // The negative margins make both icons overlap the 180 dp bar by 10 dp.
            it.addView(mExposeUpView, LinearLayout.LayoutParams(seekBarWidth, seekBarWidth).also {
                it.bottomMargin = -padding
            })
            it.addView(VerticalSeekBarWrapper(context).apply {
                addView(mSeekBar, LayoutParams(0, 0))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, context.dip(180)).also {
                it.gravity = Gravity.CENTER_HORIZONTAL
            })
            it.addView(mExposeDownView, LinearLayout.LayoutParams(imageSize, imageSize).also {
                it.topMargin = -padding
                it.gravity = Gravity.CENTER_HORIZONTAL
            })
        }
        // These margins apply only in dialog mode, because toUseActivityRootView replaces them.
        addView(mRootView, FrameLayout.LayoutParams(wrapContent, wrapContent).also {
            it.gravity = Gravity.END
            it.rightMargin = context.dip(20)
            it.topMargin = context.dip(100)
        })

    }

    /**
     * Starts the overlay hidden and moves the panel 20 dp below the status bar and toolbar.
     */
    private fun toUseActivityRootView() {
        visibility = GONE
        mRootView.setBackgroundResource(R.drawable.video_live_filter_background)
        // 设置 mRootView 右侧间距为20dp，顶部位于状态栏和标题栏下方20dp
        val layoutParams = mRootView.layoutParams
        if (layoutParams is MarginLayoutParams) {
            layoutParams.apply {
                rightMargin = mRootView.context.dip(20)
                topMargin = mRootView.context.statusBarHeight +  mRootView.context.dimen(R.dimen.k_toolbar_height) +  mRootView.context.dip(20)
            }
            mRootView.layoutParams = layoutParams
        }
    }

    /**
     * Showing resets the bar to the camera's current range; hiding restores zero compensation.
     */
    private fun toToggleShow() {
        if (visibility == VISIBLE) {
            hide()
        } else {
            show()
        }
    }

    private fun show() {
        toResetView()
        visibility = VISIBLE
    }

    private fun hide() {
        toSetupCameraExposeVal()
        visibility = GONE
    }

}
