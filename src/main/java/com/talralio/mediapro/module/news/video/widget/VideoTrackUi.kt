/*
 * Draws one video clip's track with two draggable handles that retime the clip: an end handle
 * taken from the base track and a start handle created here. A drag turns the finger's horizontal
 * travel into a time shift and snaps it to whole 100-unit steps. It writes the result into the
 * clip's endTime or startTime and posts VideoClipCutTimeEditEvent on each move and on release.
 * Both handles share the base class's sCutTimePointF and sCutTimeDownTime, which ACTION_DOWN must
 * set before any move is read.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.events.TrackEditTargetUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.events.VideoClipCutTimeEditEvent
import com.talralio.mediapro.module.news.video.events.VideoClipCutTimeUpdatedEvent
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackIsSame
import com.talralio.mediapro.module.news.video.vo.VideoClipVO
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

class VideoTrackUi : BasicTrackUi<VideoClipVO> {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    private val mStartCutTimeImageView by lazy { ImageView(context) }

    init {

        //结束时间光标
        sEndCutTimeImageView.bringToFront()
        // Returning true keeps this handle receiving the rest of the gesture. With no clip, the
        // DOWN is refused and the gesture ends there; ACTION_CANCEL and other actions change
        // nothing but are still consumed.
        sEndCutTimeImageView.setOnTouchListener { _, event ->
            Log.e("BasicTrackUi", "mCutEndTimeImageView.onTouch")
            val vo = iVideoTrackVo ?: return@setOnTouchListener false
            val totalDuration = vo.iVideoTrackEndTime - vo.iVideoTrackStartTime
            val measuredWidth = width
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Every later delta is measured from this touch-down position and time, not
                    // from the previous move, so rounding does not pile up over a long drag.
                    sCutTimePointF.x = event.rawX
                    sCutTimeDownTime = vo.endTime
                }
                MotionEvent.ACTION_MOVE -> {
                    // Scaled by the whole track's width, not the handle's. Example: track 1000 px
                    // wide, span 10000, finger 123 px right gives differ 1230, and 1230/100 = 12.3
                    // truncates to 12, so endTime rises by 1200; -1230 truncates toward zero to
                    // -1200.
                    val differ = (event.rawX - sCutTimePointF.x) / measuredWidth * totalDuration
                    vo.endTime = sCutTimeDownTime + (differ / 100).toInt() * 100
                    // Posts false on every move; the release below repeats the calculation and
                    // posts true.
                    EventBus.getDefault()
                        .post(VideoClipCutTimeEditEvent(vo, false))
                }
                MotionEvent.ACTION_UP -> {
                    val differ = (event.rawX - sCutTimePointF.x) / measuredWidth * totalDuration
                    vo.endTime = sCutTimeDownTime + (differ / 100).toInt() * 100
                    EventBus.getDefault()
                        .post(VideoClipCutTimeEditEvent(vo, true))
                }
            }
            return@setOnTouchListener true
        }

        //起始时间光标
        mStartCutTimeImageView.also {
            it.setBackgroundColor(Color.parseColor("#cc000000"))
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            it.setImageResource(R.drawable.video_edit_ic_start_cut_time)
            it.visibility = View.GONE
            // Same drag logic as the end handle, applied to startTime; both handles share one down
            // position and down time, which holds only while a single handle is dragged at a time.
            it.setOnTouchListener { _, event ->
                Log.e("BasicTrackUi", "mCutEndTimeImageView.onTouch")
                val vo = iVideoTrackVo ?: return@setOnTouchListener false
                val totalDuration = vo.iVideoTrackEndTime - vo.iVideoTrackStartTime
                val measuredWidth = width
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        sCutTimePointF.x = event.rawX
                        sCutTimeDownTime = vo.startTime
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val differ = (event.rawX - sCutTimePointF.x) / measuredWidth * totalDuration
                        vo.startTime = sCutTimeDownTime + (differ / 100).toInt() * 100
                        EventBus.getDefault()
                            .post(VideoClipCutTimeEditEvent(vo, false))
                    }
                    MotionEvent.ACTION_UP -> {
                        val differ = (event.rawX - sCutTimePointF.x) / measuredWidth * totalDuration
                        vo.startTime = sCutTimeDownTime + (differ / 100).toInt() * 100
                        EventBus.getDefault()
                            .post(VideoClipCutTimeEditEvent(vo, true))
                    }
                }
                return@setOnTouchListener true
            }
            it.setPadding(0, 0, it.context.dip(20), 0)
            // While the handle is visible, onMeasure replaces the 20 dp height with the track
            // height minus 2 dp, and onLayout replaces the END placement with the left edge.
            addView(it, toGenerateLayoutParams(
                sCutTimeImageViewWidth,
                it.context.dip(20),
                Gravity.END or Gravity.CENTER_VERTICAL
            ))
        }

    }

    /**
     * Hides the start handle on every track when the target is cleared, restoring full opacity,
     * and otherwise shows it only on the track whose clip equals the target.
     */
    override fun onTrackSetupEditTargetEvent(event: TrackSetupEditTargetEvent) {
        super.onTrackSetupEditTargetEvent(event)
        if (sEditTargetVO == null) {
            alpha = 1f
            mStartCutTimeImageView.visibility = View.GONE
        } else {
            mStartCutTimeImageView.visibility = if (iVideoTrackVo == sEditTargetVO) View.VISIBLE else View.GONE
        }
    }

    override fun onTrackEditTargetUpdatedEvent(event: TrackEditTargetUpdateEvent) {
        super.onTrackEditTargetUpdatedEvent(event)
        val target = sEditTargetVO ?: return
        // Compares the edit target with the event's target rather than with this track's clip, so
        // every track passes its own clip to toSetupRulerUi whenever the current target is
        // updated.
        if (!target.iVideoTrackIsSame(event.target)) return
        toSetupRulerUi(iVideoTrackVo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measured only while visible: exactly sCutTimeImageViewWidth wide and 2 dp shorter than
        // the track, leaving 1 dp above and below once onLayout insets it.
        if (mStartCutTimeImageView.visibility == View.VISIBLE) {
            mStartCutTimeImageView.measure(
                View.MeasureSpec.makeMeasureSpec(sCutTimeImageViewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight - context.dip(2), View.MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after super.onLayout, so this placement, 1 dp in from the track's top-left corner,
        // is the one the handle keeps.
        if (mStartCutTimeImageView.visibility == View.VISIBLE) {
            mStartCutTimeImageView.layout(
                context.dip(1), context.dip(1),
                context.dip(1) + mStartCutTimeImageView.measuredWidth,
                context.dip(1) + mStartCutTimeImageView.measuredHeight
            )
        }
    }

    override fun update(vo: VideoClipVO) {
        super.update(vo)

        toSetupRulerUi(vo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClipCutTimeUpdatedEvent(event: VideoClipCutTimeUpdatedEvent) {
        if (!event.list.contains(iVideoTrackVo)) return
        toSetupRulerUi(iVideoTrackVo)
    }

    private fun toSetupRulerUi(vo: VideoClipVO?) {
    }


}
