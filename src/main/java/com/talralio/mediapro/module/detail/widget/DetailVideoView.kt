/*
 * Builds a vertical detail header: a status-bar spacer, a 180dp frame that stacks an IjkVideoView
 * under a BarrageView for scrolling danmaku, and a white bar with a barrage button and a marker
 * icon. The owner calls setup with a URL to start playback and toAddDanmaku to push text onto the
 * barrage at its current time. It also forwards lifecycle through pause, resume and destroy. The
 * native ijk libraries are loaded and profiling begins in init; destroy ends that profiling after
 * it releases the player and the barrage.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.toGenerateLayoutParams
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.gsy.barrage.BarrageView
import com.alribex.library.ijk.AndroidMediaController
import com.alribex.library.ijk.IjkVideoView

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.DanmakuContext

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class DetailVideoView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attr, defStyleAttr) {

    private val mStatusUi = View(context)
    private val mVideoView = IjkVideoView(context)
    // Prepared here; its prepared callback starts it, so added danmaku are shown.
    private val mDanmakuView = BarrageView(context).apply { prepare() }
    // 弹幕UI组件
    private val mBarrageBtn = TextView(context)
    private val mBarrageMarkImg = ImageView(context)

    init {
        this.orientation = LinearLayout.VERTICAL

        mStatusUi.apply {
            toFitSystemWindow()
            setBackgroundResource(R.drawable.toolbar_bg)
        }.let { addView(it, toGenerateLayoutParams(height = 0)) }

        // The danmaku view is added after the video, so it draws on top of it inside the same
        // frame.
        FrameLayout(context).apply {
            addView(mVideoView, toGenerateLayoutParams())
            addView(mDanmakuView, toGenerateLayoutParams())
        }.let { addView(it, toGenerateLayoutParams(height = dip(180))) }

        LinearLayout(context).apply {
            orientation = HORIZONTAL
            setBackgroundColor(Color.WHITE)

            val padding = dip(5)
            setPadding(padding, padding, padding, padding)

            mBarrageBtn.apply {
                setBackgroundResource(R.drawable.base_round_corner_gray_border_selector)
                isClickable = true
                gravity = Gravity.CENTER
                setHint(R.string.to_dan_mu)
                setPadding(padding, padding, padding, padding)
            }.let {
                // Width 0 with weight 1 lets the button fill the space the 30dp icon leaves, and
                // height -2 is WRAP_CONTENT.
                addView(it, toGenerateLayoutParams(width = 0, height = -2, weight = 1f, leftMargin = padding, rightMargin = padding))
            }

            mBarrageMarkImg.apply {
                // This padding shadows the outer 5dp value, so the icon gets 3dp of inner padding
                // while its left margin still uses 5dp.
                val padding = dip(3)
                setImageResource(R.drawable.all_dan_mu)
                setPadding(padding, padding, padding, padding)
            }.let { addView(it, toGenerateLayoutParams(width = dip(30), height = dip(30), leftMargin = padding)) }

        }.let { addView(it, toGenerateLayoutParams(height = -2)) }

        // The native player libraries are loaded here before any video URI is set, and
        // loadLibrariesOnce skips repeat loads.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mVideoView.setMediaController(AndroidMediaController(context, false))
        // Playback starts as soon as the stream is prepared, in addition to the start call in
        // setup.
        mVideoView.setOnPreparedListener { it.start() }

    }

    fun setup(url: String?) {
        // The work is posted to the view's message queue, so the URI is set and playback starts on
        // the UI thread after pending layout work.
        post {
            Log.e("开始播放视频", "url: $url")
            mVideoView.setVideoURI(Uri.parse(url))
            mVideoView.start()
        }
    }

    fun toAddDanmaku(content: String, withBorder: Boolean, context: DanmakuContext?) {
        Log.e("content是不是空的", "$content")
        Log.e("withBorder是不是空的", "$withBorder")
        Log.e("context是不是空的", "${context == null}")
        // If the context or its factory is null, the method returns early and no danmaku is added.
        val danmaku = context?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL) ?: return
        Log.e("danmaku", "$danmaku")

        danmaku.text = content
        danmaku.padding = 5
        // sp(20f) turns 20sp into whole pixels for the current density and font scale, e.g. 40 at
        // density 2.0 with font scale 1.
        danmaku.textSize = sp(20f).toFloat()
        danmaku.textColor = Color.WHITE
        // The danmaku is stamped with the barrage's current time, so it enters now rather than at
        // an earlier or later point.
        danmaku.time = mDanmakuView.currentTime
        if (withBorder) {
            danmaku.borderColor = Color.GREEN
        }
        mDanmakuView.addDanmaku(danmaku)
    }

    // 生命周期

    // 暂停
    fun pause() {
        mVideoView.pause()
    }

    // 继续播放
    fun resume() {
        mVideoView.resume()
        // If resume has not left the player playing, start is called explicitly.
        if(!mVideoView.isPlaying) {
            mVideoView.start()
        }
    }

    // 退出界面
    fun destroy() {
        Log.e("DetailVideoView", "销毁")
        // The player is paused first if it is playing, then released, before the barrage and the
        // native profile are torn down.
        if(mVideoView.isPlaying) {
            mVideoView.pause()
        }
        mVideoView.release(true)
        mDanmakuView.onDestroy()
        IjkMediaPlayer.native_profileEnd()
    }
}
