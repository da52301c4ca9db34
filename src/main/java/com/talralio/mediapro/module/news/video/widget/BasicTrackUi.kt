/*
 * Draws one track item on a timeline as a horizontal row with a cover image, a title and a hidden
 * end-cut handle, and fills its whole area with a translucent white rectangle. While attached it
 * listens on the default EventBus. An edit-target event dims every item except the target to 0.3
 * alpha and shows the handle only on the target, and an update event copies the changed data into
 * the held edit target and asks the parent to lay out again. Touches on the edit target go to
 * onTouchEventInEdit, which shifts non-video tracks in time. A down on any other item posts a
 * click-target event. setup must bind data first, because the handle and the touch paths do
 * nothing useful while iVideoTrackVo is null.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.TrackEditTargetUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupClickTargetEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackIsSame
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackMove
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

abstract class BasicTrackUi<T : IVideoTrackVO> : LinearLayout {

    /**
     * Track currently being edited, replaced by every TrackSetupEditTargetEvent. Null means no
     * item is in edit mode, and this item counts as the target when it equals iVideoTrackVo.
     */
    protected var sEditTargetVO: IVideoTrackVO? = null

    protected val sCoverImgView = ImageView(context)
    private val mTitleTextView = TextView(context)

    protected val sEndCutTimeImageView = ImageView(context)
    protected val sCutTimeImageViewWidth = context.dip(44)
    /**
     * Drag state for the handle: the end time and rawX captured on down. Each move is computed
     * from these down values, not from the previous move.
     */
    protected var sCutTimeDownTime: Int = 0
    protected val sCutTimePointF = PointF()
    private val mBackgroundRect = Rect()
    private val mBackgroundPaint = Paint()
    /**
     * Cover aspect ratio of 25:20 = 1.25, which onMeasure uses to size the cover width from the
     * row height.
     */
    protected val sSizeRate = context.dip(25).toFloat() / context.dip(20)

    var iVideoTrackVo: T? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

//        coverView
        sCoverImgView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(sCoverImgView, toGenerateLayoutParams(context.dip(25), context.dip(20), Gravity.CENTER_VERTICAL))
        if (sCoverImgView.isInEditMode) sCoverImgView.setImageResource(R.drawable.ic_video_edit_track_video)

//        titleView
        mTitleTextView.setTextColor(Color.WHITE)
        addView(mTitleTextView, toGenerateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
                , Gravity.CENTER_VERTICAL
        ).apply {
            marginStart = context.dip(5)
        })
        if (isInEditMode) mTitleTextView.setText(R.string.title)

        mBackgroundPaint.color = Color.parseColor("#33ffffff")
        mBackgroundPaint.style = Paint.Style.FILL
        setBackgroundColor(Color.TRANSPARENT)

//        endCutImageView
        sEndCutTimeImageView.visibility = View.GONE
        sEndCutTimeImageView.setImageResource(R.drawable.video_edit_ic_end_cut_time)
        sEndCutTimeImageView.setBackgroundColor(Color.parseColor("#cc000000"))
        sEndCutTimeImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        sEndCutTimeImageView.setOnTouchListener { _, event ->
            Log.e("BasicTrackUi", "mCutEndTimeImageView.onTouch")
            // With no bound data the touch is not consumed.
            val iVideoTrackVo = iVideoTrackVo ?: return@setOnTouchListener false
            val videoLength = iVideoTrackVo.iVideoTrackEndTime - iVideoTrackVo.iVideoTrackStartTime
            val width = width
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The ACTION_DOWN branch stores the start of the drag.
                    sCutTimePointF.x = event.rawX;sCutTimeDownTime = iVideoTrackVo.iVideoTrackEndTime
                }

                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    //可裁减的时间 = 移动的距离 / 总的距离 * (总的视频时间 - 已经裁减的时间)
                    val cutTime = (event.rawX - sCutTimePointF.x) / width * videoLength
                    iVideoTrackVo.iVideoTrackEndTime = sCutTimeDownTime + (cutTime / 100).toInt() * 100
                    // This item's own onTrackEditTargetUpdatedEvent also receives this post.
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(iVideoTrackVo))
                }
            }
            // Returns true for every action so the handle keeps getting the rest of the gesture
            // after down.
            true
        }
        // The 20dp start padding with CENTER_INSIDE keeps the icon in the right part of the
        // 44dp-wide handle.
        sEndCutTimeImageView.setPadding(context.dip(20), 0, 0, 0)
        addView(sEndCutTimeImageView, toGenerateLayoutParams(sCutTimeImageViewWidth, context.dip(20), Gravity.END or Gravity.CENTER_VERTICAL))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the fill rectangle equal to the view bounds that onDraw paints.
        mBackgroundRect.set(0, 0, width, height)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(mBackgroundRect, mBackgroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After super has measured the row, the cover is measured again at 2dp less than the row
        // height, with width height × 1.25. For example, a 42px row gives a 50×40 cover.
        val height = measuredHeight - context.dip(2)
        sCoverImgView.measure(MeasureSpec.makeMeasureSpec((height * sSizeRate).toInt(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        if (sEndCutTimeImageView.visibility == View.VISIBLE)
            // The handle is measured only while visible, to its fixed width and 2dp less than the
            // row height.
            sEndCutTimeImageView.measure(MeasureSpec.makeMeasureSpec(sCutTimeImageViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight - context.dip(2), MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (sEndCutTimeImageView.visibility == View.VISIBLE)
            // Overrides the position LinearLayout gave the handle and pins it to the right edge
            // with a 1dp inset at top and right.
            sEndCutTimeImageView.layout(
                    measuredWidth - sEndCutTimeImageView.measuredWidth - context.dip(1)
                    , context.dip(1)
                    , measuredWidth - context.dip(1)
                    , sEndCutTimeImageView.measuredHeight + context.dip(1)
            )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration on attach and unregistration on detach are paired, so only attached items
        // receive track events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onTrackSetupEditTargetEvent(event: TrackSetupEditTargetEvent) {
        val target = event.target
        sEditTargetVO = target
        if (target == null) {
            alpha = 1f
            sEndCutTimeImageView.visibility = View.GONE
        } else {
            // Only the item whose data equals the target keeps full alpha and shows the handle.
            if (iVideoTrackVo == target) {
                alpha = 1f
                sEndCutTimeImageView.visibility = View.VISIBLE
            } else {
                alpha = 0.3f
                sEndCutTimeImageView.visibility = View.GONE

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onTrackEditTargetUpdatedEvent(event: TrackEditTargetUpdateEvent) {
        // Ignores updates when nothing is being edited or when the update is for another track.
        // Otherwise it copies the event data into the held target and relayouts the parent so item
        // sizes follow the new times.
        val localTarget = sEditTargetVO ?: return
        if (!localTarget.iVideoTrackIsSame(event.target)) return
        sEditTargetVO?.iVideoTrackCopy(event.target ?: return)
        parent?.requestLayout()
    }

    /**
     * Non-video tracks consume down, and on move or up they shift by the dragged time. Video
     * tracks fall through to the default View handling.
     */
    open fun onTouchEventInEdit(event: MotionEvent, vo: T): Boolean {
        val rect = Rect()
        sEndCutTimeImageView.getGlobalVisibleRect(rect)
        Log.e("BasicTrackUi", "onTouchEventInEdit " + rect.contains(event.rawX.toInt(), event.rawY.toInt()))
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                if (vo.iVideoTrackType != ScrollerObserverENUM.Video) return true
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Video tracks are not moved by dragging
                if (vo.iVideoTrackType != ScrollerObserverENUM.Video) {
                    val length = vo.iVideoTrackEndTime - vo.iVideoTrackStartTime
                    // Example: width 400px, length 8000, a drag of 20px gives ratio 0.05 and a
                    // move of 400.
                    val randio = (event.rawX - mDownX) / width
                    val time = (randio * length / 100 * 100).toInt()
                    vo.iVideoTrackMove(time)
                    // Resets the reference point so each move applies only the distance since the
                    // previous event.
                    mDownX = event.rawX
                    EventBus.getDefault().post(TrackEditTargetUpdateEvent(vo))
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private var mDownX = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val videoTrackVO = iVideoTrackVo
        val editVideoTrackVO = sEditTargetVO
        // Edit-mode touches go to onTouchEventInEdit only when this item's data is the current
        // edit target.
        if (editVideoTrackVO != null && videoTrackVO != null && editVideoTrackVO == videoTrackVO) {
            return onTouchEventInEdit(event, videoTrackVO)
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            // Posts a click on down only, with this item's data, which may be null if setup was
            // not called.
            EventBus.getDefault().post(TrackSetupClickTargetEvent(iVideoTrackVo))
        }
        return super.onTouchEvent(event)
    }

    protected open fun update(vo: T) {
        mTitleTextView.text = vo.iVideoTrackTitle
        sCoverImgView.load(vo.iVideoTrackThumbnailUrl, vo.iVideoTrackType.defResId)
    }

    /**
     * Stores the data before update so the handle and touch paths can read it. Subclasses extend
     * update to show more fields.
     */
    fun setup(vo: T) {
        iVideoTrackVo = vo
        mTitleTextView.text = vo.iVideoTrackTitle
        update(vo)
    }
}
