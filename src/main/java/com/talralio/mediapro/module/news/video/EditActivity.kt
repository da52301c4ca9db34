/*
 * Hosts the video editor screen and connects toolbar menu items, MediaEditOptionEvent options and
 * EventBus track events to VideoEditUtil. It registers on the default EventBus in onCreate and
 * unregisters in onDestroy. It holds three track references: the clicked track, the track being
 * edited, and a copy taken when editing starts. It also keeps a local ScrollerObserverData that
 * update events refresh. A non-null click target schedules a message, and if no null click arrives
 * within 800 ms, a long-press dialog opens; reset and cancel copy the saved snapshot back into the
 * edited track.
 */
package com.talralio.mediapro.module.news.video

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos2021.DialogOptionVO
import com.talralio.mediapro.core.ankos2021.dialog
import com.talralio.mediapro.core.ankos2021.vibrate
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.widget.MaterialView
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackEditTargetUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupClickTargetEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.events.VideoClipCutTimeEditEvent
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackMove
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.utils.VideoEditUtil
import com.talralio.mediapro.module.news.video.vo.VideoClipVO
import com.talralio.mediapro.module.news.video.vo.VideoEditVO
import com.talralio.mediapro.module.news.video.widget.VideoEditUi
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionENUM
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionEvent
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionLayout
import com.alribex.library.anko.serializableAny
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dimen

class EditActivity : CActivity() {

    /**
     * Updated in place by onScrollerObserverDataUpdatedEvent through copy(), so every
     * VideoEditUtil call gets this same instance; its value is also the time the edited track is
     * moved to by video_edit_setup_to_current.
     */
    private var mScrollerObserverData: ScrollerObserverData = ScrollerObserverData()

    /**
     * Created in onParseView and set as the toolbar's custom view in onParseViewComplete; touching
     * it before onParseView throws, because it is lateinit.
     */
    private lateinit var mNormalOptionLayout: MediaEditOptionLayout

    /**
     * @MethodName：当前选中的点击目标
     */
    private var mClickTrackVO: IVideoTrackVO? = null

    /**
     * @MethodName：当前正在编辑的目标
     */
    private var mCurrentEditTargetVO: IVideoTrackVO? = null

    /**
     * @MethodName：当前正在编辑的目标原始未修改的数据
     */
    private var mOriginalEditTargetVO: IVideoTrackVO? = null

    /**
     * Created in onParseView; the add-video and add-image actions show it and pass the picked item
     * on to VideoEditUtil.
     */
    private lateinit var mMaterialView: MaterialView

    /**
     * @MethodName：长按弹出特效操作菜单
     */
    private val mLongClickHandler = Handler(Looper.getMainLooper()) {
        // Only TYPE_LONG_CLICK_MSG is handled, and setMClickTrackVO posts it with a delay; the
        // track is read from mClickTrackVO when the message is delivered, not when it is sent.
        when (it.what) {
            TYPE_LONG_CLICK_MSG -> {
                mClickTrackVO?.also {
                    vibrate()
                    dialog(it.iVideoTrackType.dialogTitleResId, ArrayList<DialogOptionVO>().apply {
                        add(DialogOptionVO(TYPE_LONG_CLICK_EDIT_MENU, getString(R.string.video_edit_pro)))
                        add(DialogOptionVO(TYPE_LONG_CLICK_DEL_MENU, getString(R.string.video_edit_delete_effect)))
                        // Only video tracks get the sort option, so the dialog has three entries
                        // for video and two for every other track type.
                        if (it.iVideoTrackType == ScrollerObserverENUM.Video) {
                            add(DialogOptionVO(TYPE_LONG_CLICK_SORT, getString(R.string.video_edit_sort)))
                        }
                    }) { option ->
                        when (option.type) {
                            TYPE_LONG_CLICK_DEL_MENU -> {
                                VideoEditUtil.toDelEffectFromPro(this, it)
                            }
                            TYPE_LONG_CLICK_EDIT_MENU -> {
                                EventBus.getDefault().post(TrackSetupEditTargetEvent(it))
                            }
                            TYPE_LONG_CLICK_SORT -> {
                                Log.e("EditActivity", "调整视频顺序")
                            }
                        }
                        // Posted after any option is picked, so the selection is cleared through
                        // onTrackSetupClickTargetEvent, which also removes any long-click message
                        // still pending.
                        EventBus.getDefault().post(TrackSetupClickTargetEvent(null))
                    }.show()
                }
            }
        }

        // Returning true marks the message as handled, so no other handler callback processes it.
        return@Handler true
    }


    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }


    override fun getContentViewResId(): Int {
        return R.layout.video_edit_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mMaterialView = MaterialView(this)
        mNormalOptionLayout = MediaEditOptionLayout(this)
        // Assigns the lateinit field declared further down; it is set here, once the content view
        // exists.
        mVideoEditUi = findViewById<VideoEditUi>(R.id.video_editor)
    }
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.setNavigationIcon(R.drawable.ic_close)
        getToolbar()?.setCustomView(mNormalOptionLayout)
        // A zero alpha on the background drawable makes the toolbar transparent while its icon and
        // custom view stay visible.
        getToolbar()?.background?.alpha = 0
        // Passes the VideoEditVO carried in the activity params on to VideoEditUtil.
        VideoEditUtil.initialize(this, params.serializableAny<VideoEditVO>())
    }

    private lateinit var mVideoEditUi: VideoEditUi

    /**
     * Toggles the toolbar container between two heights. If it is WRAP_CONTENT, it becomes a fixed
     * height equal to the current height minus k_toolbar_height; for example 300 px minus 56 px
     * gives 244 px. Otherwise it goes back to WRAP_CONTENT. layoutParams is reassigned so the new
     * height is applied.
     */
    private fun toResetToolbarHeight() {
        findViewById<View>(R.id.k_toolbar_container).run {
            val params = layoutParams
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = height - dimen(R.dimen.k_toolbar_height)
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            layoutParams = params
        }
    }
    /**
     * @MethodName：选项点击
     */
    override fun onMenuItemSelected(item: MenuItem) {
        super.onMenuItemSelected(item)
        // These branches match the MediaEditOptionEvent handler below, so a change to one path
        // usually needs the same change in the other.
        when (item.itemId) {
            R.id.video_edit_add_video -> {
                mMaterialView.show(FileTypeEnum.VideoType) {
                    VideoEditUtil.toAddVideoToPro(this, it)
                }
            }
            R.id.video_edit_add_caption -> {
                VideoEditUtil.toAddCaptionToPro(this, mScrollerObserverData)
            }
            R.id.video_edit_add_img -> {
                mMaterialView.show(FileTypeEnum.ImageType) {
                    VideoEditUtil.toAddImageToPro(this, it, mScrollerObserverData)
                }
            }
            R.id.video_edit_reset -> {
                //重置
                mOriginalEditTargetVO?.let { mCurrentEditTargetVO?.iVideoTrackCopy(it) }
                // Reset copies the snapshot back into the current target and keeps the target in
                // edit mode. Video clips are recomputed through VideoEditUtil with the observer
                // data, and other tracks are announced with TrackEditTargetUpdateEvent. If a
                // Video-typed target is not a VideoClipVO, the return leaves onMenuItemSelected.
                if (mCurrentEditTargetVO?.iVideoTrackType == ScrollerObserverENUM.Video) {
                    VideoEditUtil.onVideoClipCutTimeEditEvent(mCurrentEditTargetVO as? VideoClipVO?
                        ?: return, mScrollerObserverData)
                } else {
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(mCurrentEditTargetVO))
                }
            }
            R.id.video_edit_cancel -> {
                // Cancel restores the target the same way as reset and then ends editing.
                mOriginalEditTargetVO?.let { mCurrentEditTargetVO?.iVideoTrackCopy(it) }
                if (mCurrentEditTargetVO?.iVideoTrackType == ScrollerObserverENUM.Video) {
                    VideoEditUtil.onVideoClipCutTimeEditEvent(mCurrentEditTargetVO as? VideoClipVO?
                        ?: return, mScrollerObserverData)
                } else {
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(mCurrentEditTargetVO))
                }
                // A null edit target makes onTrackSetupEditTargetEvent clear both the current
                // target and the snapshot. This is not reached when the VideoClipVO cast above
                // returns early.
                EventBus.getDefault().post(TrackSetupEditTargetEvent(null))
            }
            R.id.video_edit_property -> {
                Log.e("EditActivity", "调整字幕基础属性")
            }
            R.id.video_edit_setup_to_current -> {
                mCurrentEditTargetVO?.run {
                    // The offset passed is the observer value minus the track start; for example,
                    // a value of 5000 and a start of 2000 pass 3000. The update event is posted
                    // after the move.
                    iVideoTrackMove(mScrollerObserverData.value - iVideoTrackStartTime)
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(this))
                }
            }
            R.id.video_edit_save -> {
                VideoEditUtil.toSaveEffectInfo(this, mCurrentEditTargetVO)
            }
            R.id.video_edit_delete -> {
                VideoEditUtil.toDelEffectFromPro(this, mCurrentEditTargetVO)
            }
        }
    }

    override fun onDestroy() {
        // Pending long-click messages are removed first, so the dialog cannot open once the
        // activity is being destroyed.
        mLongClickHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // Unregistering from EventBus and VideoEditUtil.clear() both run after super.onDestroy().
        EventBus.getDefault().unregister(this)
        VideoEditUtil.clear()
    }


    /**
     * A non-null track schedules the long-click message after VIDEO_PRO_EDIT_DELAY_TIME, and null
     * removes the pending message. Two non-null calls without a null between them queue two
     * messages, and each one reads whatever mClickTrackVO holds when it runs.
     */
    private fun setMClickTrackVO(vo: IVideoTrackVO?) {
        mClickTrackVO = vo
        vo?.also {
            mLongClickHandler.sendMessageDelayed(mLongClickHandler.obtainMessage(TYPE_LONG_CLICK_MSG),
                VIDEO_PRO_EDIT_DELAY_TIME)
        } ?: mLongClickHandler.removeMessages(TYPE_LONG_CLICK_MSG)
    }

    /**
     *@Brief:选中目标回传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackSetupClickTargetEvent(event: TrackSetupClickTargetEvent) {
        // This is called both by the view that reports clicks and by the long-press dialog, which
        // posts null after an option is chosen.
        setMClickTrackVO(event.target)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackSetupEditTargetEvent(event: TrackSetupEditTargetEvent) {
        // The snapshot is a separate copy from iVideoTrackCopy() and is taken before the live
        // target is stored, so later edits to the target do not change it. A null target clears
        // both fields.
        mOriginalEditTargetVO = event.target?.iVideoTrackCopy()
        mCurrentEditTargetVO = event.target
    }

    /**
     *@Brief:基线更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollerObserverDataUpdatedEvent(event: ScrollerObserverUpdateEvent) {
        // The data is copied into the existing object rather than the reference being replaced, so
        // references already held to mScrollerObserverData stay current.
        mScrollerObserverData.copy(event.data)
    }

    /**
     *@Brief:视频剪辑修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClipCutTimeEditEvent(event: VideoClipCutTimeEditEvent) {
        // Unlike the reset and cancel paths, this one forwards the event's seek flag together with
        // the shared observer data.
        VideoEditUtil.onVideoClipCutTimeEditEvent(event.target, mScrollerObserverData, event.seek)
    }

    /**
     *@Brief:操作菜单点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaEditOptionEvent(event: MediaEditOptionEvent) {
        // These branches mirror onMenuItemSelected and add entry-point and exit-point setup.
        // Options not listed here fall into the empty else branch.
        when (event.option) {
            MediaEditOptionENUM.VIDEO_ADD -> {
                mMaterialView.show(FileTypeEnum.VideoType) {
                    VideoEditUtil.toAddVideoToPro(this, it)
                }
            }
            MediaEditOptionENUM.CAPTION_ADD -> {
                VideoEditUtil.toAddCaptionToPro(this, mScrollerObserverData)
            }
            MediaEditOptionENUM.IMAGE_ADD -> {
                mMaterialView.show(FileTypeEnum.ImageType) {
                    VideoEditUtil.toAddImageToPro(this, it, mScrollerObserverData)
                }
            }
            MediaEditOptionENUM.RESET -> {
                //重置
                mOriginalEditTargetVO?.let { mCurrentEditTargetVO?.iVideoTrackCopy(it) }
                if (mCurrentEditTargetVO?.iVideoTrackType == ScrollerObserverENUM.Video) {
                    VideoEditUtil.onVideoClipCutTimeEditEvent(mCurrentEditTargetVO as? VideoClipVO?
                        ?: return, mScrollerObserverData)
                } else {
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(mCurrentEditTargetVO))
                }
            }
            MediaEditOptionENUM.CANCEL -> {
                mOriginalEditTargetVO?.let { mCurrentEditTargetVO?.iVideoTrackCopy(it) }
                if (mCurrentEditTargetVO?.iVideoTrackType == ScrollerObserverENUM.Video) {
                    VideoEditUtil.onVideoClipCutTimeEditEvent(mCurrentEditTargetVO as? VideoClipVO?
                        ?: return, mScrollerObserverData)
                } else {
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(mCurrentEditTargetVO))
                }
                EventBus.getDefault().post(TrackSetupEditTargetEvent(null))
            }
            MediaEditOptionENUM.SAVE -> {
                VideoEditUtil.toSaveEffectInfo(this, mCurrentEditTargetVO)
            }
            MediaEditOptionENUM.DELETE -> {
                VideoEditUtil.toDelEffectFromPro(this, mCurrentEditTargetVO)
            }
            MediaEditOptionENUM.ENTER_POINT -> {
                // Both the enter and out point calls receive the current edit target, which may be
                // null, along with the shared observer data.
                VideoEditUtil.toSetupEnterPoint(mCurrentEditTargetVO, mScrollerObserverData)
            }
            MediaEditOptionENUM.OUT_POINT -> {
                VideoEditUtil.toSetupOutPoint(mCurrentEditTargetVO, mScrollerObserverData)
            }
            else -> {}
        }
    }

    /**
     * TYPE_LONG_CLICK_MSG and TYPE_LONG_CLICK_EDIT_MENU are both 1, but one is matched against
     * Message.what and the other against DialogOptionVO.type, so they never meet. The 800 ms delay
     * is the time the click must last before the dialog opens.
     */
    private companion object {
        // 长按消息
        const val TYPE_LONG_CLICK_MSG = 1

        // 长按菜单选项
        const val TYPE_LONG_CLICK_EDIT_MENU = 1
        const val TYPE_LONG_CLICK_DEL_MENU = 2
        const val TYPE_LONG_CLICK_SORT = 3

        // 按住多久算长按（毫秒）
        const val VIDEO_PRO_EDIT_DELAY_TIME = 800L
    }
}
