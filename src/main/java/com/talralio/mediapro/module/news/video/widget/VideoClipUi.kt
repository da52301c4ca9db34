/*
 * Shows a video-edit timeline preview: a MediaPlayer draws into a TextureView, and an overlay with
 * a cover image and a status text stands in for clips that are not yet on disk. Timeline positions
 * arrive as VideoSeekEvent on EventBus. seek() maps the position to a clip through VideoEditUtil
 * and either reloads the player through changeClip() or only seeks the already loaded file.
 * Download progress, success and failure events update the overlay for the current clip, and
 * success triggers a forced reload. The player lives from attach to detach and is rebuilt on
 * re-attach, while the surface follows the TextureView's SurfaceTexture callbacks and is handed to
 * whichever player instance exists.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos.fit
import com.talralio.mediapro.core.ankos.scaleXY
import com.talralio.mediapro.core.ankos2021.dialog
import com.talralio.mediapro.core.ankos2021.HHHMMSS
import com.talralio.mediapro.core.utils.DownloadFailedEvent
import com.talralio.mediapro.core.utils.DownloadProgressEvent
import com.talralio.mediapro.core.utils.DownloadSuccessEvent
import com.talralio.mediapro.core.utils.DownloadUtil
import com.talralio.mediapro.core.vo.DownloadVO
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.VideoClipEvent
import com.talralio.mediapro.module.news.video.events.VideoPreviewUpdateEvent
import com.talralio.mediapro.module.news.video.events.VideoSeekEvent
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.utils.VideoEditUtil
import com.talralio.mediapro.module.news.video.vo.VideoClipVO
import com.alribex.library.anko.alphaTo
import com.talralio.mediapro.core.ankos2021.params
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import java.io.IOException

/**
 * Plain FrameLayout subclass; all children are built in code from the init block, so the view
 * needs no layout XML of its own.
 */
class VideoClipUi(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /********************************* variate *********************************/

    private lateinit var mMediaPlayer: MediaPlayer
    /**
     * Set by onDetachedFromWindow after release(); onAttachedToWindow checks it to build a fresh
     * player before any player call is made again.
     */
    private var mPlayerReleased = false

    // 最终绘制
    private var mSurface: Surface? = null
    /**
     * The video is drawn here through mSurface; the TextureView itself is sized from the video's
     * aspect in the size-changed listener.
     */
    private val mTextureView = TextureView(context)
    /**
     * Wrapper around the TextureView that onMeasure re-measures to an exact fitted size, so the
     * video area can be smaller than this view.
     */
    private val mTextureViewLayout = FrameLayout(context)

    // 提示语
    private val mTipLayout = FrameLayout(context)
    /**
     * Cover image and status text form the overlay shown instead of video when a clip has no
     * usable local file.
     */
    private val mCoverImageView = ImageView(context)
    private val mTipTextView = TextView(context)

    // 记录：当前正在使用的视频片断
    private var mCurrentVideoClipVO: VideoClipVO? = null

    // 记录：视频宽高
    private val mVideoSize = Point()
    /**
     * Holds this view's own width and height from onSizeChanged; it stays 0,0 until the first
     * layout, which onMeasure uses to skip fitting.
     */
    private val mLayoutSize = Point()

    // 数据：记录成功的进度值
    private var mSuccessSeekTime = -1

    // 关键数据：用于还原时间轴时间
    private var mScrollerObserverData = ScrollerObserverData()
        set(value) {
            // The setter keeps the result of field.copy(value) rather than the assigned object,
            // and every read of the timeline time goes through this property.
            field = field.copy(value)
        }

    /**
     * Player, texture and overlay are only built outside the layout editor, so the preview renders
     * a bare black frame there.
     */
    init {
        setBackgroundColor(Color.BLACK)
        if (isInEditMode.not()) {
            initMediaPlayer()
            initTextureView()
            initTipLayout()
            if (isInEditMode) {
                addView(TextView(context).apply {
                    setTextColor(Color.WHITE)
                    setText(com.talralio.mediapro.R.string.video_clip_ui)
                    gravity = Gravity.CENTER
                }, toGenerateLayoutParams())
            }
        }
    }


    /********************************* 尺寸计算 *********************************/

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Point.equals(0, 0) is true before onSizeChanged has run, so the first measure pass keeps
        // only the default FrameLayout measurement.
        if(mLayoutSize.equals(0, 0).not()) {
            val size = VideoEditUtil.toFitSize(mLayoutSize)
            size?.let {
                Log.e("VideoClipUi", "onMeasure size=$it, scale=${it.scaleXY}")
                // Forces the video wrapper to exactly the fitted size; the fitted size is computed
                // from the view size stored during the previous layout.
                mTextureViewLayout.measure(View.MeasureSpec.makeMeasureSpec(it.x, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.y, View.MeasureSpec.EXACTLY))
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recorded for onMeasure and the video-size listener, which both fit the video into this
        // size.
        mLayoutSize.set(width, height)
    }

    /**
     * 执行 MediaPlayer 播放内容的修改更新
     *
     * 特殊场景处理：对于未下载的数据需要缺省化处理
     */
    private fun seek(data: ScrollerObserverData, force: Boolean = false) {
        // Stored before the surface check, so a seek arriving without a surface is not lost:
        // onSurfaceTextureAvailable and onAttachedToWindow later replay mScrollerObserverData.
        mScrollerObserverData = data
        val value = mScrollerObserverData.value
        Log.e("VideoClipUi", "seek(data: ScrollerObserverData, force: Boolean = false) isAvailable: ${mTextureView.isAvailable}")
        // Without a SurfaceTexture the player has nothing to draw on, so loading or seeking is
        // postponed until the surface callback.
        if (mTextureView.isAvailable.not()) {
            return
        }
        // 接下来进行时间指定位置的预览播放
        val currentVideoClipVO = mCurrentVideoClipVO
        // Finds the clip covering the timeline time; when no clip covers it, the method returns
        // and the current clip and player stay as they are.
        val needVideoClipVO =
            VideoEditUtil.toFindCurrentVideoClipByTime(value)
        // 以下情况：必须立刻重新设置播放
        // 一、无正在使用的视频片断
        // 二、正在使用的视频片断与新的视频片断不一致
        Log.e("VideoClipUi", "待跳转的视频片断 [ ${needVideoClipVO?.fileName ?: "无"} ]")
        if (needVideoClipVO == null) {
            return
        }
        // force is passed after a download finishes, so the clip is reloaded from its new local
        // file even though it is already the current clip.
        if (currentVideoClipVO == null || force) {
            Log.e("VideoClipUi", "无正在使用的视频片断，使用视频片断 [ ${needVideoClipVO.fileName} ]")
            changeClip(needVideoClipVO, value, needVideoClipVO)
        } else {
            // A reload happens only when both id and file differ; clips that share one local file
            // reuse the prepared player and only seek.
            if (currentVideoClipVO.id != needVideoClipVO.id && currentVideoClipVO.isSameFile(needVideoClipVO.file).not()) {
                Log.e("VideoClipUi", "不是同一个视频片断，将当前正在使用的视频更换为 [ ${needVideoClipVO.fileName} ]")
                changeClip(needVideoClipVO, value, needVideoClipVO)
            } else {
                Log.e(
                    "VideoClipUi",
                    if (currentVideoClipVO.id == needVideoClipVO.id) {
                        "是同一个视频片断 [ ${currentVideoClipVO.fileName} ]"
                    } else {
                        "[ ${currentVideoClipVO.fileName} ] 与 [ ${needVideoClipVO.fileName} ] 拥有相同的本地文件，直接使用片断 [ ${currentVideoClipVO.fileName} ]"
                    }
                )
                // The current clip is switched to the new clip even when only the file is shared,
                // so later download events match against the new clip's downloadVo.
                mCurrentVideoClipVO = needVideoClipVO
                // Without a local file the player was reset in changeClip and holds no data, so
                // seeking is skipped and the overlay stays up.
                if (currentVideoClipVO.hasLocalFile) {
                    Log.e(
                        "VideoClipUi",
                        "视频片断 [ ${needVideoClipVO.fileName} ] 本地文件存在，将播放时间调整到 [ ${
                            value.HHHMMSS
                        } ]"
                    )
                    // Converts timeline time to file time: with value 12000 and
                    // iVideoTrackStartTime 10000 the player seeks to 2000 ms into the file.
                    mMediaPlayer.seekTo(value - needVideoClipVO.iVideoTrackStartTime)
                } else {
                    Log.e("VideoClipUi", "视频片断 [ ${needVideoClipVO.fileName} ] 本地文件不存在，不做时间调整")
                }
            }
        }
    }

    /**
     * 视频片断切换
     */
    private fun changeClip(
        needVideoClipVO: VideoClipVO, value: Int, currentVideoClipVO: VideoClipVO
    ) {
        // Set first so the prepared and seek-complete listeners, which read mCurrentVideoClipVO,
        // see the clip being loaded.
        mCurrentVideoClipVO = currentVideoClipVO
        Log.e("VideoClipUi", "[ ${currentVideoClipVO.fileName} ] ${currentVideoClipVO.file.exists()}  ${currentVideoClipVO.file.length()} ${currentVideoClipVO.downloadVo}")
        if (currentVideoClipVO.hasLocalFile) {
            Log.e(
                "VideoClipUi",
                "视频片断 [ ${needVideoClipVO.fileName} ] 本地文件存在，连接并跳转到指定时间 [ ${
                    value.HHHMMSS
                } ]"
            )
            // reset() returns the player to idle state, which MediaPlayer requires before
            // setDataSource can be called again for a new file.
            mMediaPlayer.reset()
            try {
                mMediaPlayer.setDataSource(context, Uri.parse(currentVideoClipVO.file.absolutePath))
                // prepare() is synchronous, so the OnPreparedListener can already fire and seek
                // before the seekTo call below runs.
                mMediaPlayer.prepare()
            } catch (e: IOException) {
                // A file that exists but cannot be opened gets the same clickable retry overlay as
                // a failed download, and the player is reset to idle.
                Log.e("VideoClipUi", "prepare failed [ ${currentVideoClipVO.fileName} ]", e)
                mMediaPlayer.reset()
                mTextureView.alpha = 0f
                mTipTextView.setText(com.talralio.mediapro.R.string.video_edit_download_failed)
                mTipTextView.isClickable = true
                mTipLayout.visibility = View.VISIBLE
                mCoverImageView.load(currentVideoClipVO.iVideoTrackCoverUrl, R.drawable.image_placeholder_1_1)
                mTipLayout.alphaTo(500, 1f)
                return
            }
            // Same offset rule as in seek(): timeline time minus the clip's track start gives the
            // position inside the file.
            mMediaPlayer.seekTo(value - currentVideoClipVO.iVideoTrackStartTime)
            // 隐藏提示信息
            mTextureView.alpha = 1f
            // Fades the overlay out over 500 ms and only then sets it GONE, so it stops taking
            // clicks once invisible.
            mTipLayout.alphaTo(500, 0f) {
                it.visibility = View.GONE
            }
        } else {
            Log.e(
                "VideoClipUi",
                "视频片断 [ ${needVideoClipVO.fileName} ] 本地文件不存在，设置封面 [ ${currentVideoClipVO.iVideoTrackCoverUrl} ]，并给出提示信息 "
            )
            // Drops the previous clip's data so the hidden TextureView does not keep playing or
            // showing the old file.
            mMediaPlayer.reset()
            // 显示提示信息
            mTextureView.alpha = 0f
            // Only a FAILED download makes the text clickable; the click handler set in
            // initTipLayout restarts the download.
            if (needVideoClipVO.downloadVo.status == "FAILED") {
                mTipTextView.setText(com.talralio.mediapro.R.string.video_edit_download_failed)
                mTipTextView.isClickable = true
            } else {
                mTipTextView.setText(R.string.video_edit_loading_connect)
                mTipTextView.isClickable = false
            }
            mTipLayout.visibility = View.VISIBLE
            mCoverImageView.load(currentVideoClipVO.iVideoTrackCoverUrl, R.drawable.image_placeholder_1_1)
            mTipLayout.alphaTo(500, 1f)
        }
    }


    /**
     * Called with the clip list from VideoPreviewUpdateEvent; it triggers one initial seek after
     * layout and queues downloads for clips missing locally.
     */
    fun setup(list: List<VideoClipVO>) {
        // 首次设置完成之后，需要一个默认设置片段
        // 同时也做视频片断下载
        requestLayout()
        // post runs the seek after the requested layout pass, when mLayoutSize and the surface are
        // more likely to be set.
        post {
            seek(mScrollerObserverData)
        }
        val downloadList = ArrayList<DownloadVO>()
        // Deduplicates by file: two clips without local files that share one file add only the
        // first clip's DownloadVO, so the file is fetched once.
        list.forEach { clipVO ->
            // 对于没有本地文件
            if (clipVO.hasLocalFile.not()) {
                // 并且下载队列中没有相同的文件数据
                downloadList.firstOrNull { clipVO.isSameFile(it.file) }
                    ?: downloadList.add(clipVO.downloadVo)
            }
        }
        // The whole list is handed over in one call, including an empty list when every clip is
        // already local.
        DownloadUtil.download(downloadList)
    }

    /********************************* 事件接收 *********************************/

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so the @Subscribe methods never run against a released
        // player.
        EventBus.getDefault().register(this)
        if (mPlayerReleased) {
            mPlayerReleased = false
            initMediaPlayer()
            // Cleared so the replayed seek takes the changeClip path and loads the file into the
            // new player, which starts with no data.
            mCurrentVideoClipVO = null
            // When the surface is already available its callback will not fire again, so the new
            // player is bound to the existing Surface here.
            if (mTextureView.isAvailable) {
                mMediaPlayer.setSurface(mSurface)
                seek(mScrollerObserverData)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        // Releases the player's native resources when the view leaves the window. The instance is
        // created again in onAttachedToWindow.
        mMediaPlayer.release()
        // Marks mMediaPlayer as unusable until the next attach recreates it.
        mPlayerReleased = true
    }

    /**
     * 视频播放时间需要更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoSeekEvent(event: VideoSeekEvent) {
        seek(event.data)
    }

    /**
     * 下载成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadSuccessEvent(event: DownloadSuccessEvent) {
        val currentVideoClipVO = mCurrentVideoClipVO
        currentVideoClipVO ?: return
        // Download events are broadcast for every file, so only the one whose uuid matches the
        // current clip's download is handled.
        if (currentVideoClipVO.downloadVo.uuid != event.target.uuid) {
            return
        }
        // Forced reseek reloads the current timeline time from the file that has just arrived.
        seek(mScrollerObserverData, true)
        mTipLayout.alphaTo(300, 0f) {
            it.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: DownloadProgressEvent) {
        val currentVideoClipVO = mCurrentVideoClipVO
        currentVideoClipVO ?: return
        if (currentVideoClipVO.downloadVo.uuid != event.target.uuid) {
            return
        }
        Log.e("VideoClipUi", "position: ${event.position} duration: ${event.duration}")
        // Integer percent for the text: position 30 of duration 120 gives 30 / 120 = 0.25, times
        // 100, so 25.
        val i = (event.position / event.duration.toFloat() * 100).toInt()
        mTipTextView.text = context.getString(R.string.video_edit_loading_connect_i, i)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadFailedEvent(event: DownloadFailedEvent) {
        Log.e("VideoEditUi", "下载失败 ${event.target}")
        val currentVideoClipVO = mCurrentVideoClipVO
        currentVideoClipVO ?: return
        if (currentVideoClipVO.downloadVo.uuid != event.target.uuid) {
            return
        }
        // Turns the overlay text into a retry button; the download itself is restarted by the
        // click handler in initTipLayout.
        mTipTextView.setText(com.talralio.mediapro.R.string.video_edit_download_failed)
        mTipTextView.isClickable = true
    }

    /**
     * 视频片断更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPreviewUpdateEvent(event: VideoPreviewUpdateEvent) {
        // A new clip list replaces nothing here directly; setup reseeks with the stored timeline
        // time and queues downloads.
        setup(event.list)
    }

    /********************************* 初始化 *********************************/

    /**
     * 初始化播放器及其回调
     */
    private fun initMediaPlayer() {
        // Called from init and again after each detach, so every listener below is attached to
        // each new instance.
        mMediaPlayer = MediaPlayer()
        mMediaPlayer.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        // Fires when prepare() finishes in changeClip; it announces SEEK_START and seeks to the
        // offset inside the file for the stored timeline time.
        mMediaPlayer.setOnPreparedListener { mediaPlayer ->
            // 未设置视频数据，无法初始化---也不应该走这个方法
            val currentVideoClipVO = mCurrentVideoClipVO
            currentVideoClipVO ?: return@setOnPreparedListener
            EventBus.getDefault().post(VideoClipEvent("VIDEO_CLIP.SEEK_START", mCurrentVideoClipVO))
            mMediaPlayer.seekTo(mScrollerObserverData.value - currentVideoClipVO.iVideoTrackStartTime)
        }
        mMediaPlayer.setOnSeekCompleteListener { mediaPlayer ->
            // 数据共享，本次跳转的时间点 => 预览面板的时间值
            mSuccessSeekTime = mScrollerObserverData.value
            EventBus.getDefault().post(VideoClipEvent("VIDEO_CLIP.SEEK_SUCCESS", mCurrentVideoClipVO))
        }
        // MediaPlayer reports 0 for width or height while the size is unknown, so only real sizes
        // resize the views.
        mMediaPlayer.setOnVideoSizeChangedListener { mediaPlayer, width, height ->
            if (width != 0 && height != 0) {
                mVideoSize.set(width, height)
                Log.e("VideoClipUi", "onVideoSizeChanged size: $mVideoSize, scale: ${mVideoSize.scaleXY}")
                // 将 TextureView 及封面修正到合适的尺寸
                val fit = mVideoSize.fit(mLayoutSize)
                Log.e("VideoClipUi", "onVideoSizeChanged fit => size: $fit, scale: ${fit.scaleXY}")
                // TextureView and cover get the same fitted size, so the cover lines up with the
                // video frame it replaces.
                mTextureView.params {
                    it.width = fit.x
                    it.height = fit.y
                }
                mCoverImageView.params {
                    it.width = fit.x
                    it.height = fit.y
                }
            }
        }
        mMediaPlayer.setOnCompletionListener {
            Log.e("VideoClipUi", "setOnCompletionListener")
        }
        // The when blocks on what and on extra only log, apart from MEDIA_ERROR_UNKNOWN, which
        // also posts ERROR and opens a dialog.
        mMediaPlayer.setOnErrorListener { mediaPlayer, what, extra ->
            when (what) {
                // 不支持的功能
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED /* -1010 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_UNSUPPORTED -1010")
                }
                // 格式错误
                MediaPlayer.MEDIA_ERROR_MALFORMED /* -1007 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_MALFORMED -1007")
                }
                // 比特流不符合有关标准或者流文件的文件编写标准, 无法播放
                MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK /* 200 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK 200")
                }
                // 文件或网络相关的操作错误
                MediaPlayer.MEDIA_ERROR_IO /* -1004 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_IO -1004")
                }
                // 操作超时
                MediaPlayer.MEDIA_ERROR_TIMED_OUT /* -110 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_TIMED_OUT -110")
                }
                // 媒体服务挂掉
                MediaPlayer.MEDIA_ERROR_SERVER_DIED /* 100 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_SERVER_DIED 100")
                }
                // 未指定错误
                MediaPlayer.MEDIA_ERROR_UNKNOWN /* 1 */ -> {
                    EventBus.getDefault().post(VideoClipEvent("VIDEO_CLIP.ERROR", mCurrentVideoClipVO))
                    // The dialog cannot be cancelled, so it closes only through its negative
                    // button, which moves the timeline back.
                    dialog { val builder = this
                        builder.setCancelable(false)
                        builder.setTitle(R.string.k_alert_title)
                        builder.setMessage(
                            context.getString(
                                R.string.video_edit_seek_failed,
                                mSuccessSeekTime.HHHMMSS
                            )
                        )
                        builder.setNegativeButton(R.string.back) { dialog, which ->
                            // 回退到最后一次成功跳转的时间
                            mScrollerObserverData.value = mSuccessSeekTime
                            // The update event tells the timeline to move; the seek event is also
                            // received by this view, which then seeks the player to the restored
                            // time.
                            EventBus.getDefault().post(ScrollerObserverUpdateEvent(ScrollerObserverENUM.ClipUi, mScrollerObserverData))
                            EventBus.getDefault().post(VideoSeekEvent(ScrollerObserverENUM.ClipUi, mScrollerObserverData))
                        }
                        builder.show()
                    }
                }
            }
            when (extra) {
                // 文件或网络相关的操作错误
                MediaPlayer.MEDIA_ERROR_IO /* -1004 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_IO -1004")
                }
                // 格式错误
                MediaPlayer.MEDIA_ERROR_MALFORMED /* -1007 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_MALFORMED -1007")
                }
                // 不支持的功能
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED /* -1010 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_UNSUPPORTED -1010")
                }
                // 操作超时
                MediaPlayer.MEDIA_ERROR_TIMED_OUT /* -110 */ -> {
                    Log.e("VideoClipUi", "MEDIA_ERROR_TIMED_OUT -110")
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        }
        mMediaPlayer.setOnInfoListener { mediaPlayer, what, extra ->
            Log.e("VideoClipUi", "setOnInfoListener what=$what, extra=$extra")
            true
        }
    }

    private fun initTextureView() {
        // Creates and releases the Surface that the player draws into, tied to the TextureView's
        // SurfaceTexture.
        mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture, width: Int, height: Int
            ) {
                Log.e("VideoClipUi", "onSurfaceTextureSizeChanged width: $width, height: $height")
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                Log.e("VideoClipUi", "onSurfaceTextureUpdated")
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                Log.e("VideoClipUi", "onSurfaceTextureDestroyed")
                mSurface?.release()
                mSurface = null
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // Surface wrapper has been released here.
                return true
            }

            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture, width: Int, height: Int
            ) {
                Log.e("VideoClipUi", "onSurfaceTextureAvailable width: $width, height: $height")
                // A new Surface is made for each new SurfaceTexture, and the player is pointed at
                // it at once.
                mSurface = Surface(surface)
                mMediaPlayer.setSurface(mSurface)
                // 第一次初始化之后，surfaceTextureView.isAvailable 为首次可用，需要重新设置视频
                if (mCurrentVideoClipVO == null) {
                    // 首次播放
                    seek(mScrollerObserverData)
                } else if (mMediaPlayer.duration > 0) {
                    // A clip is already loaded, so seeking to the current position redraws its
                    // frame on the new surface instead of reloading the file.
                    mMediaPlayer.seekTo(mMediaPlayer.currentPosition)
                }
            }
        }
        // The TextureView is centred in the wrapper, whose exact size comes from onMeasure while
        // the video size comes from the listener.
        mTextureViewLayout.addView(mTextureView, mTextureViewLayout.toGenerateLayoutParams(gravity = Gravity.CENTER))
        mTextureViewLayout.setBackgroundColor(Color.parseColor("#1AFFFFFF"))
        // Added before the overlay in initTipLayout, so the overlay is drawn above the video.
        addView(mTextureViewLayout, mTextureViewLayout.toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * 提示语
     * 本地视频不存在时，展示封面及下载状态
     *
     * 默认不做展示
     */
    private fun initTipLayout() {
        // 封面
        mTipLayout.addView(mCoverImageView, mTipLayout.toGenerateLayoutParams(gravity = Gravity.CENTER))

        // 提示语
        mTipTextView.gravity = Gravity.CENTER
        mTipTextView.dip(10).let {
            mTipTextView.setTextColor(Color.WHITE)
            mTipTextView.setPadding(it, it, it, it)
        }
        mTipTextView.setBackgroundResource(R.drawable.background_video_edit_loading)
        mTipTextView.setText(R.string.video_edit_loading_connect)
        // Tapping the text only retries when it has been made clickable, which changeClip and
        // onDownloadFailedEvent do for failed downloads.
        mTipTextView.setOnClickListener { view ->
            val clipVO =
                mCurrentVideoClipVO ?: return@setOnClickListener
            mTipTextView.setText(R.string.video_edit_loading_connect)
            // Restarts the current clip's download with true as the second argument; progress and
            // success then arrive through the download events.
            DownloadUtil.download(clipVO.downloadVo, true)
        }
        mTipLayout.addView(mTipTextView, mTipLayout.toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        mTipLayout.setBackgroundColor(Color.parseColor("#1AFFFFFF"))
        // The overlay starts hidden with alpha 0, so the first alphaTo fade-in starts from fully
        // transparent.
        mTipLayout.visibility = View.GONE
        mTipLayout.alpha = 0f
        addView(mTipLayout, mTipLayout.toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
