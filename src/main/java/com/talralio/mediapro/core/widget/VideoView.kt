/*
 * Plays a video full screen over an Activity's content view, with a toolbar above the video whose
 * back button tears the player down. The companion keeps one shared instance: attach builds it on
 * first use, sets its title and URL, and adds it to android.R.id.content. Both detach and the
 * toolbar button call destroy, which stops playback and clears the shared reference, and then
 * remove the view. setup defers the player work with post, and the prepared listener starts
 * playback again once the stream is ready.
 */
package com.talralio.mediapro.core.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.toGenerateLayoutParams
import com.alribex.library.anko.remove
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.ijk.AndroidMediaController
import com.alribex.library.ijk.IjkVideoView
import com.alribex.library.widget.KToolbar

import java.net.URLEncoder

import org.jetbrains.anko.dimen

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class VideoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    companion object {

        // Shared instance. It is null once destroy has run, so the next attach builds a new
        // VideoView.
        private var mVideoView: VideoView? = null

        fun isShowing(): Boolean{
            return mVideoView?.parent != null
        }

        // Must not be called while isShowing() is true, because adding a view that already has a
        // parent makes addView throw. If the context is not an Activity or the content view is
        // missing, it returns without doing anything.
        fun attach(context: Context, title: String?, url: String) {
            val activity = context as? Activity ?: return
            val contentView = activity.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
            val view = mVideoView ?: VideoView(context).also {
                mVideoView = it
            }

            view.setup(title, url)
            // The receiver is typed ViewGroup, so the ViewGroup overload is chosen and the player
            // fills the content view.
            contentView.addView(view, contentView.toGenerateLayoutParams())
        }

        fun detach(): Boolean{
            val view = mVideoView ?: return false
            if (view.parent == null) return false

            // destroy clears mVideoView before the view leaves the window. onDetachedFromWindow
            // then no longer finds this view shared, so it does not stop playback a second time.
            view.destroy()
            view.remove()

            return true
        }
    }

    private val mToolbarUi = KToolbar(context).apply {
        this.setNavigationIcon(R.drawable.ic_arrow_left_white)
        setTitle(R.string.back, KToolbar.Location.Left)
        setNavigationIconCallback {
            this@VideoView.destroy()
            this@VideoView.remove()
        }
    }

    private val mMediaController = AndroidMediaController(context)

    private val mIjkVideoView = IjkVideoView(context).apply {
        this.changeAspectRaito(0)
        this.setOnPreparedListener { player ->
            player.setOnBufferingUpdateListener { mp, percent ->
                Log.e("DetailLayout", "OnBufferingUpdateListener $percent")
            }
            // attach the controller only for streams with a known duration
            if (player.duration != 0L && mMediaController.parent == null) {
                this.setMediaController(mMediaController)
            }

            Log.e("VideoView", "width: ${player.videoWidth}, height: ${player.videoHeight}")

            player.start()
        }
        this.setOnCompletionListener { player ->
            Log.e("DetailLayout", "OnCompletionListener")
        }
        // Returning true marks the error as handled.
        this.setOnErrorListener{ player: IMediaPlayer, what: Int, extra: Int ->
            Log.e("DetailLayout", "OnErrorListener $what, $extra")
            true
        }
        this.setOnInfoListener { player: IMediaPlayer, what: Int, extra: Int ->
            Log.e("DetailLayout", "OnInfoListener $what, $extra")
            true
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(mIjkVideoView, this.toGenerateLayoutParams())
        // The toolbar is added after the video so it is drawn over it. The FrameLayout overload
        // gives it full width, TOP gravity and the height from k_toolbar_height.
        addView(mToolbarUi.apply { toFitSystemWindow() }, this.toGenerateLayoutParams(
            height = dimen(R.dimen.k_toolbar_height)))
    }

    fun setup(title: String?, url: String) {
        // A null or blank title keeps the back label that was set on the toolbar.
        if ((title ?: "").trim().isNotEmpty()){
            mToolbarUi.setTitle(title, KToolbar.Location.Left)
        }

        post {
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")

            // encode the file name part unless the url addresses the file by its UUID; a query
            // string after the file name is kept as it is
            val uri = if (url.indexOf("fileUUID") > -1){
                Uri.parse(url)
            }else {
                // Example: for .../videos/my clip.mp4?t=5, end points at the ?, and index lands
                // just past the last / before it. fileName is then "my clip.mp4", which becomes
                // my%20clip.mp4 once + is swapped for %20, giving .../videos/my%20clip.mp4?t=5.
                // With no / before end, index is 0 and everything up to end is encoded.
                val end = url.indexOf("?").let { if (it < 0) url.length else it }
                val index = (url.lastIndexOf("/", end) + 1)
                val fileName = url.substring(index, end)
                val baseUrl = url.substring(0, index)
                Uri.parse(baseUrl + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + url.substring(end))
            }

            mIjkVideoView.setVideoURI(uri)
            mIjkVideoView.start()
        }
    }

    fun destroy() {
        mIjkVideoView.stopPlayback()
        IjkMediaPlayer.native_profileEnd()
        mVideoView = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A window teardown without detach still releases the player and the shared view.
        if (mVideoView === this) {
            destroy()
        }
    }
}
