/*
 * Caption version of the track row. It reports the Caption scroller type, builds a CaptionTrackUi
 * for each item and supplies the caption tip text. It rebuilds its items through setup whenever a
 * CaptionTrackUpdateEvent arrives on the main thread.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.util.AttributeSet

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.CaptionTrackUpdateEvent
import com.talralio.mediapro.module.news.video.vo.CaptionVO

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaptionTrackLayout : BasicTrackLayout<CaptionVO> {
    override val iScrollerObserverENUM: ScrollerObserverENUM
        get() = ScrollerObserverENUM.Caption

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called by the base layout to create each item view.
     */
    override fun toCreateUi(): BasicTrackUi<CaptionVO> {
        return CaptionTrackUi(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionUpdateEvent(event: CaptionTrackUpdateEvent) {
        // Replaces the shown items with the caption list carried by the event.
        setup(event.list)
    }

    override fun getSTipTextResId() = R.string.video_edit_track_tip_caption
}
