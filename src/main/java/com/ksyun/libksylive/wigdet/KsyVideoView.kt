/*
 * Hosts a KSYTextureView player under a bottom control panel and a status/replay button centred
 * above that panel. setup(url) creates the player on the first call only, wires its listeners and
 * then prepares it asynchronously; the prepared callback, and info code 50001, record the video
 * size, start playback and notify the control panel. Completion, player errors and an IOException
 * from setDataSource all go to onVideoPlayEnd, which turns the status button into a replay button
 * that reloads the stored URL. The host must forward onPause, onResume and onDestroy, and touches
 * on the video pan it, pinch-zoom it or toggle the panel.
 */
package com.ksyun.libksylive.wigdet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.ksyun.libksylive.R
import com.ksyun.libksylive.ankos.params
import com.ksyun.libs.utils.NetStateUtil
import com.ksyun.media.player.IMediaPlayer
import com.ksyun.media.player.KSYTextureView
import java.io.IOException
import org.jetbrains.anko.dip

class KsyVideoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Starts hidden; a click reloads only once onVideoPlayEnd has given the button the replay id,
     * and since nothing clears that id, every later click also reloads.
     */
    private val mStatusBtn = ImageView(context).apply {
        visibility = View.GONE
        setImageResource(R.drawable.ksy_replay_btn)
        setOnClickListener {
            if (it.id == R.id.ksy_replay_btn) {
                // Does nothing before the first setup or after onDestroy, when there is no player.
                mTextureView?.reload(mVideoUrl, true)
            }
            Log.e("KsyVideoView","on replay btn click")
        }
    }
    private val mControlPan = KsyControlPan(context).apply {
        // A playing state shows the button with the play image, while a paused state swaps the
        // image but leaves visibility as it was.
        iKsyPlayStatusUpdateCallback { isPlaying ->
            if (isPlaying) {
                mStatusBtn.setImageResource(R.drawable.ksy_play_btn)
                mStatusBtn.visibility = View.VISIBLE
            } else {
                mStatusBtn.setImageResource(R.drawable.ksy_playing_btn)
            }
        }
    }
    private var mTextureView: KSYTextureView? = null
    private var mVideoUrl: String? = null
    private val mVideoSize = VideoSize()
    data class VideoSize(var width: Int = -1, var height: Int = -1) {
        // True only once both sides are positive, e.g. (1280, 720) is enabled but (-1, -1) or
        // (1280, 0) is not; until then size-change callbacks are ignored.
        val enabled: Boolean
            get() = width > 0 && height > 0
        fun equal(w: Int, h: Int): Boolean = (width == w && height == h)
        fun setup(w: Int, h: Int) { width = w; height = h }
    }

    init {
        setBackgroundColor(Color.BLACK)
        // The button's position from these params is replaced in onLayout.
        addView(mControlPan, params(rules = intArrayOf(ALIGN_PARENT_BOTTOM)))
        addView(mStatusBtn, params(dip(40),dip(40)))
    }

    private fun toInitializeView() {
        val textureView = mTextureView ?: return

        // Stores the starting size so the size-change listener can tell a real change from a
        // repeat.
        mVideoSize.setup(textureView.videoWidth, textureView.videoHeight)
        // 2: scale to fit with cropping
        textureView.setVideoScalingMode(2)
        textureView.start()
    }

    private fun onVideoPlayEnd() {
        // Setting this id is what makes the button's click listener reload.
        mStatusBtn.id = R.id.ksy_replay_btn
        mStatusBtn.setImageResource(R.drawable.ksy_replay_btn)
        mStatusBtn.visibility = View.VISIBLE
        mControlPan.iKsyMediaPlayEnd()
    }

    /**
     * A null URL is ignored, so the current video keeps playing.
     */
    fun setup(url: String?) {
        if (url == null) {
            return
        }

        mVideoUrl = url
        var  textureView = mTextureView
        // An existing player is reset so it can take a new data source; on the first call this is
        // skipped because there is no player yet.
        textureView?.reset()
        if (textureView == null) {
            textureView = KSYTextureView(context)

            mControlPan.setMVideoView(textureView)
            // 添加到View中
            addView(textureView, 0, params())

            // 设置音视频buffer信息更改通知
            textureView.setOnBufferingUpdateListener { ksyMediaPlayer, percent ->
                Log.d(TAG, "on buffering update, percent: $percent.")
                mControlPan.iKsyMediaBufferingUpdated(textureView, percent)
            }
            // 设置是否播放完成通知
            textureView.setOnCompletionListener { ksyMediaPlayer ->
                Log.d(TAG, "on completion, play complete.")
                onVideoPlayEnd()
            }
            // 设置是否准备好播放通知
            textureView.setOnPreparedListener { ksyMediaPlayer ->
                Log.d(TAG, "on prepared.")
                toInitializeView()
                mControlPan.iKsyMediaInitialize()
            }
            // 设置数据信息更改通知
            textureView.setOnInfoListener(InnerInfoCallback())
            textureView.setOnTouchListener(InnerTouchCallback())
            // 设置分辨率更改通知
            textureView.setOnVideoSizeChangedListener { ksyMediaPlayer, width, height, sarNum, sarDen ->
                if (mVideoSize.enabled && !mVideoSize.equal(width, height)) {
                    mVideoSize.setup(ksyMediaPlayer.videoWidth, ksyMediaPlayer.videoHeight)
                    mTextureView?.setVideoScalingMode(2)
                }
            }
            // 设置是否出错通知
            textureView.setOnErrorListener { ksyMediaPlayer, what, extra ->
                Log.e(TAG, "on error, Error:"+what+", extra:"+extra)
                onVideoPlayEnd()
                false
            }
            // 是否seek完成通知
            textureView.setOnSeekCompleteListener { ksyMediaPlayer ->
                Log.e(TAG, "on seek complete.")
            }
            // 收到信息通知
            textureView.setOnMessageListener { ksyMediaPlayer, what ->
                Log.e(TAG, "name: $what")
            }

            // 屏幕常亮
            textureView.setScreenOnWhilePlaying(true)
            // 设置Timeout
            textureView.setTimeout(5, 30)

            textureView.setBufferTimeMax(2f)
            textureView.setBufferSize(15)
        }

        mTextureView = textureView
        // A data-source failure ends playback the same way as completion, so the user gets the
        // replay button.
        try {
            mTextureView?.setDataSource(url)
            mTextureView?.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            onVideoPlayEnd()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Despite its name this is the left edge, centring the button horizontally, e.g. width
        // 1080 and button 120 give 480, and the next value, 600, is the right edge.
        val statusRight: Int = (r - l - mStatusBtn.width) / 2
        val statusLeft: Int = statusRight + mStatusBtn.width
        // Centres vertically in the space above the control panel, e.g. height 720, panel 120,
        // button 120 give top 240 and bottom 360.
        val statusTop: Int = (b - t - mControlPan.height - mStatusBtn.height) / 2
        val statusBottom: Int = statusTop + mStatusBtn.height
        // Runs after super.onLayout, so it overrides where RelativeLayout placed the button.
        mStatusBtn.layout(statusRight, statusTop, statusLeft, statusBottom)
    }


    fun onPause() {
        Log.e("KsyVideoView","onPause")
        mTextureView?.runInBackground(true)
    }

    fun onResume() {
        Log.e("KsyVideoView","onResume")
        mTextureView?.runInForeground()
        // Registers on every resume, while unregistering happens only in onDestroy.
        NetStateUtil.registerNetState(context, mNetChangeListener)

    }

    fun onDestroy() {
        Log.e("KsyVideoView","onDestroy")
        // The reference is cleared after release, so later lifecycle calls do nothing and the next
        // setup builds a new player.
        mTextureView?.stop()
        mTextureView?.release()
        mTextureView = null
        NetStateUtil.unregisterNetState(context)
    }

    /**
     * Holds state across events of one gesture; pan uses the last single-finger position, zoom
     * uses the last two-finger span and the focus captured when the second finger landed.
     */
    inner class InnerTouchCallback : OnTouchListener {
        private var mDeltaRatio: Float = 0.toFloat()
        private var mTotalRatio: Float = 0.toFloat()
        private var mCenterPointX: Float = 0.toFloat()
        private var mCenterPointY: Float = 0.toFloat()
        private var mLastSpan: Double = 0.toDouble()
        private var mLastMoveX = -1f
        private var mLastMoveY = -1f
        private var mMovedDeltaX: Float = 0.toFloat()
        private var mMovedDeltaY: Float = 0.toFloat()
        private var mIsMoved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // With no player, events are still consumed but nothing moves.
            val textureView = mTextureView ?: return true

            when(event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    Log.e("KsyVideoView", "onTouch ACTION_DOWN")
                    // Cleared at the start of each gesture; a pan past the threshold or a second
                    // finger sets it, which stops ACTION_UP from treating the gesture as a tap.
                    mIsMoved = false
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    Log.e("KsyVideoView", "onTouch ACTION_POINTER_DOWN")
                    mIsMoved = true
                    // Baseline span and zoom centre are taken only when the second finger lands,
                    // not for a third.
                    if (event.pointerCount == 2) {
                        mLastSpan = getCurrentSpan(event)
                        mCenterPointX = getFocusX(event)
                        mCenterPointY = getFocusY(event)
                    }
                }

                MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1) {
                    Log.e("KsyVideoView", "onTouch ACTION_MOVE 1")

                    val x = event.x
                    val y = event.y

                    // The -1 sentinel marks the first move of a gesture, so the first delta is
                    // zero instead of jumping from a stale point.
                    if (mLastMoveX == -1f && mLastMoveY == -1f) {
                        mLastMoveX = x
                        mLastMoveY = y
                    }
                    mMovedDeltaX = x - mLastMoveX
                    mMovedDeltaY = y - mLastMoveY

                    // Pans when either axis moves more than 5 px, e.g. dx 3, dy 6 pans; the last
                    // position is updated even for small steps, so a slow drag whose steps are all
                    // 5 px or less never pans.
                    if (Math.abs(mMovedDeltaX) > 5 || Math.abs(mMovedDeltaY) > 5) {
                        textureView.moveVideo(mMovedDeltaX, mMovedDeltaY)
                        mIsMoved = true
                    }

                    mLastMoveX = x
                    mLastMoveY = y
                } else if (event.pointerCount == 2) {
                    Log.e("KsyVideoView", "onTouch ACTION_MOVE 2")
                    val span = getCurrentSpan(event)
                    if (span > 5) {
                        // Scale grows by the ratio of spans, e.g. span 200 to 300 gives 1.5, so a
                        // current ratio of 1.0 becomes 1.5, always pivoting on the initial focus.
                        mDeltaRatio = (span / mLastSpan).toFloat()
                        mTotalRatio = textureView.videoScaleRatio * mDeltaRatio

                        textureView.setVideoScaleRatio(mTotalRatio, mCenterPointX, mCenterPointY)
                        mLastSpan = span
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> if (event.pointerCount == 2) {
                    // pointerCount still includes the finger being lifted, so 2 means one finger
                    // remains; resetting the sentinel keeps that finger's next move from jumping.
                    mLastMoveX = -1f
                    mLastMoveY = -1f
                    Log.e("KsyVideoView", "onTouch ACTION_POINTER_UP")
                }

                MotionEvent.ACTION_UP -> {
                    mLastMoveX = -1f
                    mLastMoveY = -1f
                    Log.e("KsyVideoView", "onTouch ACTION_UP moved: $mIsMoved")
                    // Only a gesture without pan or second finger counts as a tap that toggles the
                    // panel.
                    if (!mIsMoved) {
                       mControlPan.setShowPan(!mControlPan.isShowPan())
                    }
                }

                else -> {
                }
            }
            // Always consumes the event so the rest of the gesture keeps arriving here.
            return true
        }


        private fun getCurrentSpan(event: MotionEvent): Double {
            // Distance between the first two pointers, e.g. dx 30, dy 40 gives 50.
            val dx = Math.abs(event.getX(0) - event.getX(1))
            val dy = Math.abs(event.getY(0) - event.getY(1))

            return Math.sqrt((dx * dx + dy * dy).toDouble())
        }


        private fun getFocusX(event: MotionEvent): Float {
            // Midpoint of the first two pointers, used as the zoom pivot.
            return (event.getX(0) + event.getX(1)).div(2)
        }


        private fun getFocusY(event: MotionEvent): Float {
            return (event.getY(0) + event.getY(1)).div(2)
        }

    }

    inner class InnerInfoCallback : IMediaPlayer.OnInfoListener {
        override fun onInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
            when (what) {
                IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START -> Toast.makeText(context,
                        "Audio Rendering Start", Toast.LENGTH_SHORT).show()
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> Toast.makeText(context,
                        "Video Rendering Start", Toast.LENGTH_SHORT).show()
                // video reloaded
                50001 ->{
                    // Runs the same steps as the prepared listener, so a reload captures the size
                    // again and restarts playback.
                    toInitializeView()
                    mControlPan.iKsyMediaInitialize()
                    Toast.makeText(context,"Succeed to reload video.",Toast.LENGTH_SHORT).show()
                    Log.d(TAG, "Succeed to reload video.")
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_START ->{
                    Log.d(TAG, "Buffering Start.")
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    Log.d(TAG, "Buffering End.")
                }
            }
            // Returns false for every code, including ones not handled here.
            return false
        }
    }

    // 997: no network connection
    private val mNetChangeListener = NetStateUtil.NetChangeListener {
        // Every other network code is ignored.
        if(it == 997)
			Toast.makeText(context,"没有监测到网络,请检查网络连接",Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * This tag differs from the literal "KsyVideoView" used in other log calls, so this class
         * logs under two tags.
         */
        private const val TAG = "KsyVodVideoView"
    }
}
