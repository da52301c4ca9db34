/*
 * Defines the video track row of the timeline. It gives BasicTrackLayout its tip text, the Video
 * scroller type and a VideoTrackUi as its track view. It refreshes from two EventBus events: a
 * track update passes its clip list to the base setup, and a cut-time change only asks for a new
 * layout pass.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.util.AttributeSet

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.VideoClipCutTimeUpdatedEvent
import com.talralio.mediapro.module.news.video.events.VideoTrackUpdateEvent
import com.talralio.mediapro.module.news.video.vo.VideoClipVO

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicTrackLayout<VideoClipVO>(context, attrs, defStyleAttr) {
    override fun getSTipTextResId(): Int =
        R.string.video_edit_track_tip_video
    /**
     * Marks this row as the Video source, the type the shared scroll listener in the base setup
     * receives for it.
     */
    override val iScrollerObserverENUM: ScrollerObserverENUM
        get() = ScrollerObserverENUM.Video

    override fun toCreateUi(): BasicTrackUi<VideoClipVO> {
        return VideoTrackUi(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoTrackUpdateEvent(event: VideoTrackUpdateEvent) {
        super.setup(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClipCutTimeUpdatedEvent(@Suppress("UNUSED_PARAMETER") event: VideoClipCutTimeUpdatedEvent) {
        // The event's contents are not read; its arrival only triggers requestLayout, so the row
        // is measured and laid out again.
        requestLayout()
    }
}
