/*
 * Builds a vertical video-editing screen: a weighted frame with the preview centered over the clip
 * view, then an option bar, caption, image and video track rows, and a time ruler at the bottom.
 * The tracks and the ruler share one scroll listener that reposts their scrolling on EventBus. It
 * posts an update event while scrolling and a seek event once scrolling stops. The view listens to
 * EventBus only while attached to a window. It reacts to option selections by showing or hiding
 * track rows, to ruler init events by reconfiguring the ruler, and to scroll updates by copying
 * the data into the ruler and redrawing it.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.TimeRulerInitEvent
import com.talralio.mediapro.module.news.video.events.VideoSeekEvent
import com.talralio.mediapro.module.news.video.interfaces.IScrollerObserverListener
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.interfaces.iScrollerObserver2SetupListener
import com.talralio.mediapro.module.news.video.utils.VideoEditUtil
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionENUM
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionEvent
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionLayout
import com.talralio.mediapro.core.ankos2021.params
import com.alribex.library.anko2021.toGenerateLayoutParams

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import kotlin.math.min

class VideoEditUi : LinearLayout {
    private val mTimeRulerUi: TimeRulerUi = TimeRulerUi(context)
    private val mVideoClipUi: VideoClipUi = VideoClipUi(context)
    private val mOptionLayout: MediaEditOptionLayout = MediaEditOptionLayout(context)
    private val mVideoTrackLayout: VideoTrackLayout = VideoTrackLayout(context)
    private val mImageTrackLayout: ImageTrackLayout = ImageTrackLayout(context)
    private val mCaptionTrackLayout: CaptionTrackLayout = CaptionTrackLayout(context)
    private val mPreviewLayout: PreviewLayout = PreviewLayout(context)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = LinearLayout.VERTICAL

        val layout = FrameLayout(context).apply {
            addView(mVideoClipUi, toGenerateLayoutParams())

            addView(mPreviewLayout, toGenerateLayoutParams(gravity = Gravity.CENTER))
        }
        // Height 0 with weight 1 lets this frame take all vertical space left after the
        // fixed-height rows added below.
        addView(layout, toGenerateLayoutParams(height = 0).apply { weight = 1f })

        // Marking this bar as TYPE_DETAIL lets onMediaEditOptionSelectedEvent skip the selections
        // that come from it.
        mOptionLayout.type = MediaEditOptionLayout.TYPE_DETAIL
        addView(mOptionLayout, toGenerateLayoutParams(height = dip(30)))

        // The listener is declared further down but is already set here, because Kotlin runs all
        // property initializers before a secondary constructor's body.
        mCaptionTrackLayout.iScrollerObserver2SetupListener(iScrollerObserverListener)
        addView(
            mCaptionTrackLayout,
            toGenerateLayoutParams(height = dip(80), leftMargin = dip(1), topMargin = dip(1), rightMargin = dip(1), bottomMargin = dip(1))
        )

        mImageTrackLayout.iScrollerObserver2SetupListener(iScrollerObserverListener)
        addView(
            mImageTrackLayout,
            toGenerateLayoutParams(height = dip(80), leftMargin = dip(1), topMargin = dip(1), rightMargin = dip(1), bottomMargin = dip(1))
        )

        mVideoTrackLayout.iScrollerObserver2SetupListener(iScrollerObserverListener)
        addView(
            mVideoTrackLayout,
            toGenerateLayoutParams(height = dip(50), leftMargin = dip(1), topMargin = dip(1), rightMargin = dip(1), bottomMargin = dip(1))
        )

        mTimeRulerUi.iScrollerObserver2SetupListener(iScrollerObserverListener)
        addView(
            mTimeRulerUi,
            toGenerateLayoutParams(height = dip(90))
        )

        // This runs last, once every row is added, so the first visibility and video row height
        // follow the option held in VideoEditUtil.
        onSetupClassifyOption(VideoEditUtil.option)
    }

    /**
     * VIDEO hides both the caption and image rows and raises the video row from 50dp to 131dp.
     * CAPTION and IMAGE each show only their own row and put the video row back to 50dp. Any other
     * option leaves the rows as they are.
     */
    private fun onSetupClassifyOption(option: MediaEditOptionENUM) {
        when (option) {
            MediaEditOptionENUM.VIDEO -> {
                mCaptionTrackLayout.visibility = View.GONE
                mImageTrackLayout.visibility = View.GONE
                mVideoTrackLayout.params {
                    it.height = dip(131)
                }
            }

            MediaEditOptionENUM.CAPTION -> {
                mCaptionTrackLayout.visibility = View.VISIBLE
                mImageTrackLayout.visibility = View.GONE
                mVideoTrackLayout.params {
                    it.height = dip(50)
                }
            }

            MediaEditOptionENUM.IMAGE -> {
                mCaptionTrackLayout.visibility = View.GONE
                mImageTrackLayout.visibility = View.VISIBLE
                mVideoTrackLayout.params {
                    it.height = dip(50)
                }
            }

            else -> {}
        }
    }

    /**
     * Each row passes its own type, so receivers know which row moved. Change events come back to
     * this view in onScrollerObserverDataUpdatedEvent.
     */
    private val iScrollerObserverListener = object : IScrollerObserverListener {
        override fun iScrollerObserverChanging(type: ScrollerObserverENUM, data: ScrollerObserverData) {
            EventBus.getDefault().post(ScrollerObserverUpdateEvent(type, data))
        }

        override fun iScrollerObserverStopped(type: ScrollerObserverENUM, data: ScrollerObserverData) {
            EventBus.getDefault().post(VideoSeekEvent(type, data))
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregistering in onDetachedFromWindow, so the @Subscribe
        // methods below run only while the view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaEditOptionSelectedEvent(event: MediaEditOptionEvent) {
        // Events with from == TYPE_DETAIL are ignored; TYPE_DETAIL is the type given to
        // mOptionLayout in the constructor.
        if (event.from == MediaEditOptionLayout.TYPE_DETAIL) {
            return
        }
        onSetupClassifyOption(event.option)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeRulerInitEvent(event: TimeRulerInitEvent) {
        // The ruler keeps its current value but clamps it down to the new max. For example, a
        // value of 120 with event.max 90 becomes 90. A value below event.min is passed on
        // unchanged.
        mTimeRulerUi.setup(
            min(mTimeRulerUi.iScrollerObserverData.value, event.max),
            event.min, event.max, event.perSpan
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollerObserverDataUpdatedEvent(event: ScrollerObserverUpdateEvent) {
        // The data is copied for every update, including the ruler's own. Only updates from other
        // rows trigger a redraw.
        mTimeRulerUi.iScrollerObserverData.copy(event.data)
        if (mTimeRulerUi.iScrollerObserverENUM == event.from) {
            return
        }
        mTimeRulerUi.postInvalidate()
    }
}
