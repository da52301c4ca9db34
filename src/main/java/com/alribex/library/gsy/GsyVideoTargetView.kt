package com.alribex.library.gsy

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import com.alribex.library.R
import com.alribex.library.gsy.barrage.BarrageView
import com.alribex.library.gsy.barrage.interfaces.IBarrageCtrlView
import com.alribex.library.gsy.barrage.interfaces.IBarrageTargetView
import com.alribex.library.gsy.barrage.interfaces.IGsyVideoVO
import com.alribex.library.widget.KToolbar
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

/**
 * The app's video player: a GSY player with a toolbar on top (R.id.toolbar) and a barrage layer.
 * [startup] plays the video of a [IGsyVideoVO]; its barrage is shown while the video allows it
 * and [isBarrageOpen] is on. Barrage the user sends is also posted through the video's VO.
 */
class GsyVideoTargetView(context: Context?) : GSYBaseVideoPlayer(context), IBarrageTargetView {

    private val mToolbar: KToolbar
    private val mBarrageView: BarrageView
    private var mVideoVO: IGsyVideoVO? = null
    private var mBarrageCtrlView: IBarrageCtrlView? = null
    private var mFullscreenCallback: ((GsyVideoTargetView) -> Unit)? = null
    // Elapsed play time: what has been played before the last start, and when that start was.
    private var mPlayedTime = 0L
    private var mStartTime = -1L

    init {
        View.inflate(this.context, R.layout.gsy_video_target_view, this)
        mToolbar = findViewById(R.id.toolbar)
        mBarrageView = findViewById(R.id.gsy_barrage_view)
        mBarrageView.visibility = View.GONE
    }

    override var isBarrageOpen: Boolean = true
        set(value) {
            field = value
            toUpdateBarrageVisible()
        }

    override val iBarrageTargetVO: IGsyVideoVO?
        get() = mVideoVO

    override val isBarrageAble: Boolean
        get() = mVideoVO?.iGsyVideoBarrageAble == true

    override val iBarrageTime: Long
        get() = mPlayedTime + if (mStartTime < 0) 0L else SystemClock.elapsedRealtime() - mStartTime

    override fun toAddBarrageData(message: String, size: Int, color: Int, send: Boolean) {
        if (send) {
            mVideoVO?.iGsyVideoBarragePostFun(context, iBarrageTime, message, size, color)
        }
        if (isBarrageAble && isBarrageOpen) mBarrageView.addDanmaku(message, size, color)
    }

    /**
     * Plays the video of [vo]; null or a VO without a URL plays nothing.
     */
    fun startup(vo: IGsyVideoVO?) {
        mVideoVO = vo
        val url = vo?.iGsyVideoUrl ?: return
        setUp(url, !vo.iGsyVideoLiveIng, "")
        startPlayLogic()
        mPlayedTime = 0L
        mStartTime = SystemClock.elapsedRealtime()
        if (isBarrageAble) mBarrageView.prepare()
        toUpdateBarrageVisible()
        mBarrageCtrlView?.iBarrageCtrlResetView(this)
    }

    fun setBarrageCtrlView(view: IBarrageCtrlView?) {
        mBarrageCtrlView = view
        view?.iBarrageCtrlResetView(this)
    }

    /**
     * Whether the top toolbar is shown.
     */
    fun setIsUseTopContainer(use: Boolean) {
        mToolbar.visibility = if (use) View.VISIBLE else View.GONE
    }

    /**
     * Called with the player that shows the video full screen.
     */
    fun setOnFullscreenCallback(callback: ((GsyVideoTargetView) -> Unit)?) {
        mFullscreenCallback = callback
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        val player = super.startWindowFullscreen(context, actionBar, statusBar)
        (player as? GsyVideoTargetView)?.let { mFullscreenCallback?.invoke(it) }
        return player
    }

    /**
     * The toolbar's back button: the activity handles it as a back press.
     */
    fun onBackClick() {
        @Suppress("DEPRECATION")
        (context as? Activity)?.onBackPressed()
    }

    override fun onVideoPause() {
        super.onVideoPause()
        if (mStartTime >= 0) {
            mPlayedTime += SystemClock.elapsedRealtime() - mStartTime
            mStartTime = -1L
        }
        mBarrageView.onPause()
    }

    override fun onVideoResume() {
        super.onVideoResume()
        if (mVideoVO != null && mStartTime < 0) mStartTime = SystemClock.elapsedRealtime()
        mBarrageView.onResume()
    }

    fun onVideoDestroy() {
        release()
        mStartTime = -1L
        mBarrageView.onDestroy()
    }

    private fun toUpdateBarrageVisible() {
        mBarrageView.visibility = if (isBarrageAble && isBarrageOpen) View.VISIBLE else View.GONE
    }
}
