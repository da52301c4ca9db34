/*
 * Track row for image clips: it supplies ImageTrackUi as the item view, reports the Image scroller
 * observer kind and its own tip text, and rebuilds its items from the list in each
 * ImageTrackUpdateEvent.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.util.AttributeSet

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ImageTrackUpdateEvent
import com.talralio.mediapro.module.news.video.vo.ImageVO

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImageTrackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicTrackLayout<ImageVO>(context, attrs, defStyleAttr) {

    override fun toCreateUi(): BasicTrackUi<ImageVO> {
        return ImageTrackUi(context)
    }

    override val iScrollerObserverENUM: ScrollerObserverENUM get() {
        return ScrollerObserverENUM.Image
    }

    /**
     * Delivered on the main thread because setup changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageUpdateEvent(event: ImageTrackUpdateEvent) {
        setup(event.list)
    }

    override fun getSTipTextResId(): Int {
        return R.string.video_edit_track_tip_image
    }
}
