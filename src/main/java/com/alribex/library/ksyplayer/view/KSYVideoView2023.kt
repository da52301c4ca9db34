package com.alribex.library.ksyplayer.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import com.alribex.library.ksyplayer.R
import com.alribex.library.ksyplayer.enums.KSYVideoState
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoViewListener
import com.alribex.library.ksyplayer.interfaces.iKSYVideoEqual2
import com.alribex.library.ksyplayer.model.FloatingPlayer
import java.io.IOException

/**
 * On-demand video player (the counterpart of [KSYLivingView2023] for recorded videos): one view per
 * process, attached to a container by [attach]. It plays [IKSYVideoData.iKSYVideoURL] on the shared
 * [FloatingPlayer]; a tap shows or hides the UI (reported to the listener, hidden again after 5 s),
 * and a tap after the end or an error plays the video again.
 */
class KSYVideoView2023 private constructor(context: Context) : RelativeLayout(context) {

    private val mVideoBox: ViewGroup
    private val mHandler = Handler(Looper.getMainLooper())
    private val mHideUiTask = Runnable { toSetupUiVisibility(GONE) }
    private var mListener: IKSYVideoViewListener? = null
    private var iVideoData: IKSYVideoData? = null
    private var mOriParentView: ViewGroup? = null
    private var mVideoState = KSYVideoState.WAITING
    private var mScreenState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    private var mUiVisibility = VISIBLE

    init {
        inflate(context, R.layout.ksy_living_view2023, this)
        mVideoBox = findViewById(R.id.ksy_video_box)
        (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun setListener(listener: IKSYVideoViewListener?) {
        mListener = listener
    }

    private fun startup() {
        val url = iVideoData?.iKSYVideoURL
        if (url == null) {
            mVideoState = KSYVideoState.ERROR
            return
        }
        FloatingPlayer.getInstance().init(context)
        FloatingPlayer.getInstance().attach2(mVideoBox)
        val textureView = FloatingPlayer.getInstance().getKSYTextureView()
        textureView.setOnPreparedListener {
            textureView.setVideoScalingMode(1)
            textureView.start()
            mVideoState = KSYVideoState.PLAYING
            toSetupUiVisibility(VISIBLE)
        }
        textureView.setOnCompletionListener {
            mVideoState = KSYVideoState.COMPLETE
            toSetupUiVisibility(VISIBLE)
        }
        textureView.setOnErrorListener { _, what, _ ->
            Log.e(TAG, "播放器遇到错误，播放已退出，错误码:$what")
            mVideoState = KSYVideoState.ERROR
            toSetupUiVisibility(VISIBLE)
            false
        }
        textureView.setOnVideoSizeChangedListener { _, width, height, _, _ ->
            mListener?.onVideoSizeChanged(width, height)
        }
        textureView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) onVideoClick()
            true
        }
        try {
            mVideoState = KSYVideoState.PREPARE
            textureView.reset()
            textureView.setDataSource(url)
            textureView.shouldAutoPlay(false)
            textureView.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            mVideoState = KSYVideoState.ERROR
        }
    }

    private fun onVideoClick() {
        when (mVideoState) {
            KSYVideoState.COMPLETE, KSYVideoState.ERROR -> startup()
            else -> toSetupUiVisibility(if (mUiVisibility == VISIBLE) GONE else VISIBLE)
        }
    }

    private fun toSetupUiVisibility(visibility: Int) {
        mUiVisibility = visibility
        mListener?.onVideoUiVisibilityChanged(visibility)
        mHandler.removeCallbacks(mHideUiTask)
        if (visibility == VISIBLE && mVideoState == KSYVideoState.PLAYING) {
            mHandler.postDelayed(mHideUiTask, HIDE_UI_DELAY)
        }
    }

    /**
     * Returns false when it handled back by leaving landscape, and true when the caller may go on
     * with its own back handling.
     */
    fun onBackPressed(): Boolean {
        if (mScreenState != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return true
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val activity = context as? Activity ?: return
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            if (parent != contentView) {
                (parent as? ViewGroup)?.removeView(this)
                contentView.addView(this, ViewGroup.LayoutParams(-1, -1))
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mScreenState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (parent != mOriParentView) {
                (parent as? ViewGroup)?.removeView(this)
                mOriParentView?.addView(this, ViewGroup.LayoutParams(-1, -1))
            }
        }
        mListener?.onVideoOrientationChanged(mScreenState)
        FloatingPlayer.getInstance().getKSYTextureView()?.runInForeground()
    }

    private fun onPause() {
        FloatingPlayer.getInstance().getKSYTextureView()?.runInBackground(true)
    }

    private fun onResume() {
        FloatingPlayer.getInstance().getKSYTextureView()?.runInForeground()
    }

    private fun onDestroy() {
        mHandler.removeCallbacks(mHideUiTask)
        FloatingPlayer.getInstance().destroy()
        mListener = null
    }

    companion object {
        private const val TAG = "KSYVideoView2023"
        private const val HIDE_UI_DELAY = 5000L

        /**
         * There is one view per process. attach reuses it until the companion onDestroy clears it.
         */
        private var instance: KSYVideoView2023? = null

        fun attach(parent: ViewGroup, iVideoData: IKSYVideoData): KSYVideoView2023 {
            val videoView = instance ?: KSYVideoView2023(parent.context).also { instance = it }
            videoView.iVideoData = iVideoData
            videoView.mOriParentView = parent
            (videoView.parent as? ViewGroup)?.removeView(videoView)
            parent.addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            videoView.post { videoView.startup() }
            return videoView
        }

        private fun isActionAble(iVideoData: IKSYVideoData?): KSYVideoView2023? {
            if (iVideoData == null) return null
            val videoView = instance ?: return null
            if (!iVideoData.iKSYVideoEqual2(videoView.iVideoData)) return null
            return videoView
        }

        fun onBackPressed(iVideoData: IKSYVideoData?): Boolean {
            val videoView = isActionAble(iVideoData) ?: return true
            return videoView.onBackPressed()
        }

        fun onPause(iVideoData: IKSYVideoData?) {
            isActionAble(iVideoData)?.onPause()
        }

        fun onResume(iVideoData: IKSYVideoData?) {
            isActionAble(iVideoData)?.onResume()
        }

        fun onDestroy(iVideoData: IKSYVideoData?) {
            val videoView = isActionAble(iVideoData) ?: return
            videoView.onDestroy()
            (videoView.parent as? ViewGroup)?.removeView(videoView)
            instance = null
        }
    }
}
