/*
 * Provides a beauty-filter panel for a KSYStreamer live stream: it creates an ImgBeautyProFilter,
 * installs it on the streamer, and maps three seek bars onto the filter's grind, whiten and ruddy
 * ratios. The companion show builds the view once, calling initialize before anything reads
 * mProFilter, and reuses the view passed in after that. With an activity root the panel is added
 * over the screen and its visibility toggles; without one it is shown in a bottom-sheet dialog.
 * Opening the panel copies the filter's current ratios back into the bars, and a tap on the empty
 * area hides it.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import com.talralio.mediapro.R
import com.alribex.library.anko.getRoot
import com.alribex.library.anko.getStatusBarHeight
import com.alribex.library.anko2021.distanceOf
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.dialog
import com.alribex.library.enums.KGravity
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter
import com.ksyun.media.streamer.kit.KSYStreamer

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/**
 * 美颜过滤器
 */
@SuppressLint("ViewConstructor")
class VideoFilterView private constructor(context: Context) : FrameLayout(context, null, 0) {


    companion object {

        /**
         * Callers should keep the returned view and pass it back, so the filter is created and set
         * on the streamer only once.
         */
        fun show(context: Context, streamer: KSYStreamer, view: VideoFilterView?): VideoFilterView {

            val rootView = context.getRoot()

            // A new view is restyled and attached only when a root exists, and then starts hidden,
            // so the toggle below makes it visible.
            val filterView = if (view == null) {
                val filterView = VideoFilterView(context)
                filterView.initialize(streamer)
                rootView?.let {
                    filterView.toUseActivityRootView()
                    it.addView(filterView, it.toGenerateLayoutParams())
                }
                filterView
            } else view

            // With no root, the view is first detached from any previous parent, such as an
            // earlier dialog, because a view can have only one parent.
            if (rootView == null) {
                (filterView.parent as? ViewGroup)?.removeView(filterView)
                context.dialog(KGravity.BOTTOM_SHEET) {
                    setView(filterView)
                }.show()
            } else {
                filterView.toToggleShow()
            }
            return filterView
        }

    }

    /** 美颜对象 */
    private lateinit var mProFilter: ImgBeautyProFilter

    /**
     * Grind and whiten map progress linearly to progress/100, so 40 gives 0.4. Ruddy maps to
     * progress/50 - 1, so 75 gives 0.5.
     */
    private val mSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // show() sets progress from code, and the resulting calls arrive with fromUser false,
            // so the truncated values are not written back to the filter.
            if (!fromUser) return
            when (seekBar) {
                mGrindSeekBar -> {
                    mProFilter.grindRatio = progress * 1.0f / 100
                }
                mWhitenSeekBar -> {
                    mProFilter.whitenRatio = progress * 1.0f / 100
                }
                mRuddySeekBar -> {
                    mProFilter.ruddyRatio = (progress * 1.0f / 50) - 1.0f
                }
            }

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }

    /**
     * A full-size transparent layer behind the panel that catches taps outside it.
     */
    private val mClickView = View(context)

    private val mTouchP = PointF()

    /** 点击空白处隐藏 */
    private val mTouchCallback = View.OnTouchListener { view, event ->
        if (view != mClickView) return@OnTouchListener true
        // Both views consume every event by returning true, so touches on the panel never reach
        // the click layer or the stream view underneath.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mTouchP.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                val distance = mTouchP.distanceOf(event.x, event.y)
                // Under 10 pixels of movement between down and up counts as a tap; a longer drag
                // does not close the panel.
                if (distance < 10) {
                    hide()
                }
            }
        }
        true
    }

    private val mRootView: View

    private lateinit var mGrindSeekBar: SeekBar
    private lateinit var mWhitenSeekBar: SeekBar
    private lateinit var mRuddySeekBar: SeekBar

    init {
        mClickView.setOnTouchListener(mTouchCallback)
        addView(mClickView, toGenerateLayoutParams())

        val inflate = inflate(context, R.layout.video_live_filter_layout, null)
        inflate.setOnTouchListener(mTouchCallback)
        mRootView = inflate
        // Added after the click layer so it draws on top, spanning the width with its own height.
        addView(mRootView, toGenerateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        mGrindSeekBar = findViewById<SeekBar>(R.id.grind_seek_bar).apply {
            setOnSeekBarChangeListener(mSeekBarChangeListener)
        }
        mWhitenSeekBar = findViewById<SeekBar>(R.id.whiten_seek_bar).apply {
            setOnSeekBarChangeListener(mSeekBarChangeListener)
        }
        mRuddySeekBar = findViewById<SeekBar>(R.id.ruddy_seek_bar).apply {
            setOnSeekBarChangeListener(mSeekBarChangeListener)
        }
    }

    /** 初始化过滤器 */
    private fun initialize(streamer: KSYStreamer) {
        // Each row is shown only if the filter reports that ratio as supported.
        val filter = ImgBeautyProFilter(streamer.glRender, context, 3)
        findViewById<View>(R.id.beauty_grind).visibility = if (filter.isGrindRatioSupported) View.VISIBLE else View.GONE
        findViewById<View>(R.id.beauty_whiten).visibility = if (filter.isWhitenRatioSupported) View.VISIBLE else View.GONE
        findViewById<View>(R.id.beauty_ruddy).visibility = if (filter.isRuddyRatioSupported) View.VISIBLE else View.GONE
        mProFilter = filter
        //设置过滤器
        streamer.imgTexFilterMgt.setFilter(mProFilter)
    }

    /** 使用系统根布局 */
    private fun toUseActivityRootView() {
        // Starts hidden so the first toggle in show opens it.
        visibility = View.GONE
        mRootView.let {
            it.setBackgroundResource(R.drawable.video_live_filter_background)
            (it.layoutParams as? MarginLayoutParams)?.let { p ->
                p.leftMargin = it.context.dip(20)
                p.rightMargin = it.context.dip(20)
                // Pushes the panel below the status bar and toolbar, plus 20dp of spacing.
                p.topMargin = it.context.getStatusBarHeight() + it.context.dimen(R.dimen.k_toolbar_height) + it.context.dip(20)
                it.layoutParams = p
            }
        }
        // White text for the activity-root style, which also sets a background drawable.
        findViewById<TextView>(R.id.title_text).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.grind_text).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.whiten_text).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.ruddy_text).setTextColor(Color.WHITE)
    }

    /** 切换显示 */
    private fun toToggleShow() {
        if (visibility == View.VISIBLE) {
            hide()
        } else {
            show()
        }
    }

    private fun show() {
        // toInt truncates, so a ratio of 0.333 puts the bar at 33.
        mGrindSeekBar.progress = (mProFilter.grindRatio * 100).toInt()
        mWhitenSeekBar.progress = (mProFilter.whitenRatio * 100).toInt()
        // Inverse of the ruddy mapping: 0.5 gives 0.5 × 50 + 50 = 75.
        mRuddySeekBar.progress = (mProFilter.ruddyRatio * 50 + 50).toInt()
        visibility = View.VISIBLE
    }

    private fun hide() {
        visibility = View.GONE
    }

}
