/*
 * A floating video player kept as one shared instance. attach adds it as the last child of an
 * Activity's content view and starts playing the given url. detach or the toolbar back button
 * releases playback and removes the view. The view stacks a full-size GsyVideoTargetView under a
 * KToolbar whose height comes from a dimension resource.
 */
package com.talralio.mediapro.core.video

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talralio.mediapro.R
import com.alribex.library.anko.remove
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.widget.KToolbar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import org.jetbrains.anko.dimen

/**
 * 悬浮播放器
 *
 * 全局只保留一个实例,通过attach添加到Activity的内容视图,通过detach移除
 */
class VideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    private val mToolbarUi: KToolbar
    private val mPlayerView: GsyVideoTargetView
    private var mOrientationUtils: OrientationUtils? = null

    fun setup(title: String?, url: String) {
        // A null or blank title keeps the default back label in the toolbar, while the player gets
        // the fallback text below when title is null.
        if (!title.isNullOrBlank()) {
            mToolbarUi.setTitle(title, KToolbar.Location.Left)
        }
        // Player setup and start are queued on the view's message queue, so they run after attach
        // has added the view to its parent on the same thread.
        post {
            mPlayerView.apply {
                //设置参数
                setUp(url, true, title ?: "返回")
                //开始播放
                startPlayLogic()
            }
        }
    }

    fun onVideoPause() {
        mPlayerView.onVideoPause()
    }

    fun onVideoResume() {
        mPlayerView.onVideoResume()
    }

    fun onVideoDestroy() {
        // This releases every video managed by GSYVideoManager, not only this player's.
        GSYVideoManager.releaseAllVideos()
        mOrientationUtils?.releaseListener()
    }

    companion object {
        /**
         * The single shared instance. It is created on the first attach with that context and
         * cleared on detach.
         */
        private var mVideoView: VideoView? = null
        fun isShowing() = when {
            // True only while an instance exists and still has a parent.
            mVideoView?.parent?.let { true } ?: false -> true
            else -> false
        }

        /**
         * Does nothing unless context is an Activity whose content view is a ViewGroup; an
         * existing instance is reused instead of being built again.
         */
        fun attach(context: Context, title: String?, url: String) {
            (context as? Activity)?.also {
                (it.findViewById<View>(android.R.id.content) as? ViewGroup)?.also { groupView ->
                    //添加到最后
                    val targetView = mVideoView ?: VideoView(context).also {
                        mVideoView = it
                    }
                    targetView.setup(title, url)
                    groupView.addView(
                        targetView,
                        groupView.toGenerateLayoutParams()
                    )
                }
            }
        }

        fun detach(): Boolean {
            return when {
                // Returns false without releasing anything when no instance exists or it is not
                // attached.
                null == mVideoView -> false
                null == mVideoView?.parent -> false
                else -> {
                    mVideoView?.onVideoDestroy()
                    mVideoView?.remove()
                    mVideoView = null
                    true
                }
            }
        }
    }

    init {
        mToolbarUi = KToolbar(context).apply {
            //setup style
            setNavigationIcon(R.drawable.ic_arrow_left_white)
            setTitle(R.string.back, KToolbar.Location.Left)
            setNavigationIconCallback {
                onVideoDestroy()
                this@VideoView.remove()
                // The shared reference is cleared only if it still points at this view.
                if (mVideoView === this@VideoView) mVideoView = null
            }
        }

        mPlayerView = GsyVideoTargetView(context)

        setBackgroundColor(Color.BLACK)
        addView(mPlayerView, toGenerateLayoutParams())

        mToolbarUi.toFitSystemWindow()
        // Added after the player so the toolbar draws on top of it.
        addView(
            mToolbarUi,
            toGenerateLayoutParams(
                height = dimen(R.dimen.k_toolbar_height)
            )
        )

        if (!isInEditMode) {
            // Outside the layout editor the context must be an Activity, which attach ensures.
            mOrientationUtils = OrientationUtils(context as Activity, mPlayerView)

            //外部辅助的旋转，帮助全屏
            mPlayerView.setNeedOrientationUtils(false)
            //悬浮窗口只允许透过这个选项进行全屏播放
            mPlayerView.fullscreenButton.setOnClickListener {
                mPlayerView.startWindowFullscreen(this@VideoView.context, true, true)
            }
        }
    }
}
