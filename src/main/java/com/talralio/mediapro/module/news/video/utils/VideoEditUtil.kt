/*
 * Holds the state of one video-editing project in a single process-wide object: the source video
 * size plus the image, video-clip and caption lists. initialize loads the project through a loader
 * request, and setup fills the lists, lays the clips out on the timeline and posts track and
 * preview events over EventBus so listeners can redraw. Each add, delete and save method sends its
 * own request and, only on completion, changes the matching list and posts the matching events.
 * The add methods send projectId, so they depend on a project having been loaded first, and clear
 * resets sizes and lists before another project is opened.
 */
package com.talralio.mediapro.module.news.video.utils

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Point
import android.util.Log
import android.widget.EditText
import android.widget.FrameLayout
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos.fit
import com.talralio.mediapro.core.ankos2021.dialog
import com.talralio.mediapro.core.ankos2021.HHHMMSS
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.CaptionPreviewUpdateEvent
import com.talralio.mediapro.module.news.video.events.CaptionTrackUpdateEvent
import com.talralio.mediapro.module.news.video.events.ImagePreviewUpdateEvent
import com.talralio.mediapro.module.news.video.events.ImageTrackUpdateEvent
import com.talralio.mediapro.module.news.video.events.TimeRulerInitEvent
import com.talralio.mediapro.module.news.video.events.VideoClipCutTimeUpdatedEvent
import com.talralio.mediapro.module.news.video.events.VideoPreviewUpdateEvent
import com.talralio.mediapro.module.news.video.events.VideoSeekEvent
import com.talralio.mediapro.module.news.video.events.VideoTrackUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackEditTargetUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackContainTime
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.vo.CaptionAddParamVO
import com.talralio.mediapro.module.news.video.vo.CaptionVO
import com.talralio.mediapro.module.news.video.vo.ImageAddParamVO
import com.talralio.mediapro.module.news.video.vo.ImageVO
import com.talralio.mediapro.module.news.video.vo.VideoClipVO
import com.talralio.mediapro.module.news.video.vo.VideoEditProVO
import com.talralio.mediapro.module.news.video.vo.VideoEditVO
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.toast

/**
 * Kotlin object, so every screen that calls it reads and changes the same lists and sizes.
 */
object VideoEditUtil {

    /**
     * Width and height of the loaded project; (0, 0), the initial and cleared value, makes
     * toFitSize return null.
     */
    private val mVideoSize: Point = Point()

    /**
     * Reused buffer for the two-int toFitSize overload, which overwrites it on every call.
     */
    private val mLayoutSize = Point()

    /**
     * Reset to VIDEO by clear.
     */
    var option: MediaEditOptionENUM = MediaEditOptionENUM.VIDEO

    /**
     * Stays -1 until setup runs; the add requests send it to tie new items to the project.
     */
    var projectId: Long = -1
        private set

    /**
     * These three lists are the objects handed to the track and preview events below, and the
     * completion handlers change them in place.
     */
    internal val mImageList = ArrayList<ImageVO>()
    internal val mVideoList = ArrayList<VideoClipVO>()
    internal val mCaptionList = ArrayList<CaptionVO>()

    /**
     * Not cancelable and its only button finishes the activity, so a missing or failed load leaves
     * the editor screen instead of showing an empty project.
     */
    private fun toShowUnUsedDialog(activity: Activity) {
        activity.dialog {
            setTitle(R.string.k_alert_title)
                .setMessage(R.string.no_data_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.back) { _, _ ->
                    activity.finish()
                }
                .show()
        }
    }

    /**
     * Replaces all three lists rather than merging, so calling it again drops any earlier items.
     */
    private fun setup(data: VideoEditProVO) {
        projectId = data.id

        mVideoSize.x = data.width
        mVideoSize.y = data.height

        mImageList.clear()
        mImageList.addAll(data.projectImagesVOs)

        mVideoList.clear()
        mVideoList.addAll(data.projectFilesVOs)

        mCaptionList.clear()
        mCaptionList.addAll(data.captionsCol)

        // Runs before the events so video clips already carry their timeline start and end when
        // track and preview listeners receive them.
        toCalculateRulerTime()

        EventBus.getDefault().post(VideoTrackUpdateEvent(mVideoList))
        EventBus.getDefault().post(ImageTrackUpdateEvent(mImageList))
        EventBus.getDefault().post(CaptionTrackUpdateEvent(mCaptionList))

        EventBus.getDefault().post(CaptionPreviewUpdateEvent(mCaptionList))
        EventBus.getDefault().post(ImagePreviewUpdateEvent(mImageList))
        EventBus.getDefault().post(VideoPreviewUpdateEvent(mVideoList))
    }

    /**
     * Lays clips end to end in list order: each clip's timeline start is the sum of the trimmed
     * lengths before it. Example: clips trimmed 0..4000 and 1000..3000 become 0..4000 and
     * 4000..6000, and the ruler gets total 6000. An empty list posts total 0.
     */
    internal fun toCalculateRulerTime() {
        var total = 0
        for (vo in mVideoList) {
            vo.iVideoTrackStartTime = total
            total += (vo.endTime - vo.startTime)
            vo.iVideoTrackEndTime = total
        }
        EventBus.getDefault().post(TimeRulerInitEvent(0, 0, total))
    }

    /**
     * A null basic, a null parsed result and a request failure all end in the same finishing
     * dialog; setup runs only on a parsed result.
     */
    fun initialize(activity: Activity, basic: VideoEditVO?) {
        if (null == basic) {
            toShowUnUsedDialog(activity)
        } else {
            activity.loader(
                R.string.loading_news_making_pro_vo,
                "News.Making.Video.Detail"
            ) { helper ->
                helper.params { long_(basic.id) }
                    .completion {
                        val map: VideoEditProVO? = it.beanAny()
                        if (null == map) toShowUnUsedDialog(activity)
                        else setup(map)
                    }.failed { _, _ ->
                        toShowUnUsedDialog(activity)
                    }.request()
            }
        }
    }

    /**
     * Shares mLayoutSize, so the returned fit is based on the latest values passed here.
     */
    fun toFitSize(width: Int, height: Int): Point? {
        mLayoutSize.x = width
        mLayoutSize.y = height
        return toFitSize(mLayoutSize)
    }

    fun toFitSize(point: Point): Point? {
        // Point.equals(x, y) compares both coordinates, so null is returned before setup or after
        // clear, when no video size is known.
        if (mVideoSize.equals(0, 0)) return null
        return mVideoSize.fit(point)
    }

    /**
     * Shows a text dialog and, on non-empty input, asks the server to add a caption covering a
     * fixed-length window at the scroller position.
     */
    fun toAddCaptionToPro(activity: Activity, data: ScrollerObserverData) {
        val editView = EditText(activity).apply {
            this.setHint(R.string.video_edit_caption_add_hint)
            this.setBackgroundResource(R.drawable.background_input)
        }

        val editParent = FrameLayout(activity).apply {
            val padding = dip(5).apply {
                editView.setPadding(this, 0, this, 0)
            }
            val item = toGenerateLayoutParams(
                height = dip(40),
                leftMargin = padding,
                topMargin = padding,
                rightMargin = padding
            )
            addView(editView, item)
        }

        // The positive button gets a null listener in the builder and its own click listener after
        // show, so an empty entry shows a toast while the dialog stays open.
        activity.dialog { val builder = this
            val dialog = builder.setTitle(R.string.video_edit_caption_add_title)
                .setView(editParent)
                .setNegativeButton(R.string.k_alert_negative_text) { _, _ -> }
                .setPositiveButton(R.string.k_alert_positive_text, null)
                .show()

            // getButton returns the button only after show, which is why this step comes after the
            // builder chain.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener {
                    // Trimmed before the check, so whitespace-only input counts as empty.
                    val content = editView.text.trim().toString()
                    if (content.isEmpty()) {
                        activity.toast(R.string.video_edit_tip_caption_not_null)
                    } else {
                        // Dismissed before the request starts, so a failed request does not reopen
                        // the dialog.
                        dialog.dismiss()
                        activity.loader(
                            R.string.video_edit_loading_add_caption,
                            "NEWS.MAKING.VIDEO.CAPTION_ADD"
                        ) { helper ->
                            val start = Math.max(0, Math.min(data.value, data.maxValue - 10000))
                            // start is clamped so the window ends by maxValue: value 95000 with
                            // maxValue 100000 gives min(95000, 90000) = 90000, range
                            // 90000..100000. When maxValue is under 10000, start becomes 0 and the
                            // end is 10000.
                            helper.params { bean(CaptionAddParamVO(projectId, content, start, start + 10000)) }
                                .completion {
                                    // Appended at the end of the list; the list is not re-sorted
                                    // here.
                                    mCaptionList.add(it.bean())
                                    EventBus.getDefault().post(CaptionTrackUpdateEvent(mCaptionList))
                                    EventBus.getDefault().post(CaptionPreviewUpdateEvent(mCaptionList))
                                }.request()
                        }
                    }
                }
        }
    }

    /**
     * Requests a new image overlay for the given material file, using the same clamped window as
     * captions and the file's own width and height.
     */
    fun toAddImageToPro(activity: Activity, file: MaterialFileInfoVO, data: ScrollerObserverData) {
        activity.loader(
            R.string.video_loading_edit_add_image,
            "NEWS.MAKING.VIDEO.EDIT.IMAGE_ADD"
        ) { helper ->
            val start = Math.max(0, Math.min(data.value, data.maxValue - 10000))
            // Logs the computed window before the request is sent.
            Log.e("VideoEditUi", "$start, ${start + 10000}")
            helper.params { bean(ImageAddParamVO(projectId, file.fileUUID, file.name, start, start + 10000, 0, 0, file.width, file.height)) }
                .completion {
                    mImageList.add(it.bean())
                    EventBus.getDefault().post(ImageTrackUpdateEvent(mImageList))
                    EventBus.getDefault().post(ImagePreviewUpdateEvent(mImageList))
                }.request()
        }
    }

    /**
     * Sends projectId and the file; the returned clip is appended, so after the ruler is
     * recalculated it sits after every existing clip on the timeline.
     */
    fun toAddVideoToPro(activity: Activity, file: MaterialFileInfoVO) {
        activity.loader(R.string.video_loading_edit_add_video,
            "NEWS.MAKING.VIDEO.VIDEO_ADD") { helper ->
            helper.params { long_(projectId);bean(file) }
                .completion {
                    mVideoList.add(it.bean())
                    toCalculateRulerTime()
                    EventBus.getDefault().post(VideoTrackUpdateEvent(mVideoList))
                    EventBus.getDefault().post(VideoPreviewUpdateEvent(mVideoList))
                }.request()
        }
    }

    /**
     * Removes the item from the server first and then locally; a null vo or a type other than
     * Caption, Video or Image does nothing.
     */
    fun toDelEffectFromPro(activity: Activity, vo: IVideoTrackVO?) {
        if (null == vo) return
        when (vo.iVideoTrackType) {
            ScrollerObserverENUM.Caption -> activity.loader(R.string.video_edit_loading_del_video,
                "NEWS.MAKING.VIDEO.CAPTION_DEL") { helper ->
                helper.params { long_(vo.iVideoTrackID) }
                    .completion {
                        // If the item is no longer in the list, the handler returns without
                        // posting events.
                        val index = mCaptionList.indexOfFirst { item -> item.iVideoTrackID == vo.iVideoTrackID }
                        if (index < 0) return@completion
                        mCaptionList.removeAt(index)
                        EventBus.getDefault().post(CaptionTrackUpdateEvent(mCaptionList))
                        EventBus.getDefault().post(CaptionPreviewUpdateEvent(mCaptionList))
                    }.request()
            }
            ScrollerObserverENUM.Video -> activity.loader(R.string.video_edit_loading_del_video,
                "NEWS.MAKING.VIDEO.VIDEO_DEL") { helper ->
                helper.params { long_(vo.iVideoTrackID) }
                    .completion {
                        // Video clips are matched by their id field, while captions and images are
                        // matched by iVideoTrackID.
                        val index = mVideoList.indexOfFirst { item ->
                            item.id == vo.iVideoTrackID
                        }
                        if (index < 0) return@completion
                        mVideoList.removeAt(index)
                        // Removing a clip shifts every later clip earlier, so the timeline is
                        // recalculated before the events.
                        toCalculateRulerTime()
                        EventBus.getDefault().post(VideoTrackUpdateEvent(mVideoList))
                        EventBus.getDefault().post(VideoPreviewUpdateEvent(mVideoList))
                    }.request()
            }
            ScrollerObserverENUM.Image -> activity.loader(R.string.video_edit_loading_del_image,
                "NEWS.MAKING.VIDEO.EDIT.IMAGE_DEL") { helper ->
                helper.params { long_(vo.iVideoTrackID) }
                    .completion {
                        val index = mImageList.indexOfFirst { item -> item.iVideoTrackID == vo.iVideoTrackID }
                        if (index < 0) return@completion
                        mImageList.removeAt(index)
                        EventBus.getDefault().post(ImageTrackUpdateEvent(mImageList))
                        EventBus.getDefault().post(ImagePreviewUpdateEvent(mImageList))
                    }.request()
            }
            else -> {}
        }
    }

    /**
     * Sends the edited item as is; the returned copy is posted as the updated edit target, then a
     * null target is posted. The local lists are not changed here.
     */
    fun toSaveEffectInfo(activity: Activity, data: IVideoTrackVO?) {
        if (null == data) return
        when (data.iVideoTrackType) {
            ScrollerObserverENUM.Caption -> activity.loader(
                R.string.video_edit_loading_save_caption,
                "NEWS.MAKING.VIDEO.CAPTION_EDIT"
            ) { helper ->
                helper.params { bean(data) }
                    .completion {
                        EventBus.getDefault().post(TrackEditTargetUpdateEvent(it.bean()))
                        EventBus.getDefault().post(TrackSetupEditTargetEvent(null))
                    }.request()
            }
            ScrollerObserverENUM.Video -> activity.loader(
                R.string.video_edit_loading_save_video,
                "NEWS.MAKING.VIDEO.VIDEO_EDIT"
            ) { helper ->
                helper.params { bean(data) }
                    .completion {
                        EventBus.getDefault().post(TrackEditTargetUpdateEvent(it.bean()))
                        EventBus.getDefault().post(TrackSetupEditTargetEvent(null))
                    }.request()
            }
            ScrollerObserverENUM.Image -> activity.loader(
                R.string.video_edit_loading_save_image,
                "NEWS.MAKING.VIDEO.EDIT.IMAGE_EDIT"
            ) { helper ->
                helper.params { bean(data) }
                    .completion {
                        EventBus.getDefault().post(TrackEditTargetUpdateEvent(it.bean()))
                        EventBus.getDefault().post(TrackSetupEditTargetEvent(null))
                    }.request()
            }
            else -> {}
        }
    }

    /**
     * Searches from the end, so if more than one clip contains the time, the one latest in the
     * list is returned; null if none does or the list is empty.
     */
    fun toFindCurrentVideoClipByTime(time: Int): VideoClipVO? {
        val iterator = mVideoList.listIterator(mVideoList.size)
        while (iterator.hasPrevious()) {
            val item = iterator.previous()
            if (item.iVideoTrackContainTime(time)) return item
        }
        return null
    }

    /**
     * Called after a clip's trim changes: recalculates all timeline positions, then posts the
     * clips whose sort is at least the target's, which are the ones whose position may have moved.
     */
    fun onVideoClipCutTimeEditEvent(target: VideoClipVO, data: ScrollerObserverData, seek: Boolean = true) {
        toCalculateRulerTime()

        mVideoList.filter { it.sort >= target.sort }.let {
            EventBus.getDefault().post(VideoClipCutTimeUpdatedEvent(it))
        }

        // With seek set to false, only the timeline update is posted.
        if (!seek) return
        EventBus.getDefault().post(VideoSeekEvent(ScrollerObserverENUM.Ruler, data))
    }

    /**
     * Changes the item in place from the scroller value and its maximum, then reposts the whole
     * list for captions and images; video and other types post nothing.
     */
    fun toSetupEnterPoint(vo: IVideoTrackVO?, data: ScrollerObserverData) {
        if (null == vo) return
        vo.iVideoTrackSetupStartTime(data.value, data.maxValue)
        when (vo.iVideoTrackType) {
            ScrollerObserverENUM.Caption -> mCaptionList.let {
                EventBus.getDefault().post(CaptionPreviewUpdateEvent(it))
                EventBus.getDefault().post(CaptionTrackUpdateEvent(it))
            }
            ScrollerObserverENUM.Image -> mImageList.let {
                EventBus.getDefault().post(ImageTrackUpdateEvent(it))
                EventBus.getDefault().post(ImagePreviewUpdateEvent(it))
            }
            else -> {}
        }
    }

    /**
     * Sets the end time in place from the scroller value; for video it only writes a log line, for
     * captions and images it reposts the list.
     */
    fun toSetupOutPoint(vo: IVideoTrackVO?, data: ScrollerObserverData) {
        if (null == vo) return
        vo.iVideoTrackSetupEndTime(data.value)
        when (vo.iVideoTrackType) {
            ScrollerObserverENUM.Caption -> mCaptionList.let {
                EventBus.getDefault().post(CaptionPreviewUpdateEvent(it))
                EventBus.getDefault().post(CaptionTrackUpdateEvent(it))
            }
            ScrollerObserverENUM.Video -> Log.e("VideoEditUtil", "将 ${data.value.HHHMMSS} 设置为视频 ${vo.iVideoTrackTitle} 的出点时间 ${vo.iVideoTrackStartTime}")
            ScrollerObserverENUM.Image -> mImageList.let {
                EventBus.getDefault().post(ImageTrackUpdateEvent(it))
                EventBus.getDefault().post(ImagePreviewUpdateEvent(it))
            }
            else -> {}
        }
    }

    /**
     * Posts no events and leaves projectId unchanged; only option, both sizes and the three lists
     * are reset.
     */
    fun clear() {
        option = MediaEditOptionENUM.VIDEO
        mVideoSize.set(0, 0)
        mLayoutSize.set(0, 0)
        mImageList.clear()
        mVideoList.clear()
        mCaptionList.clear()
    }
}
