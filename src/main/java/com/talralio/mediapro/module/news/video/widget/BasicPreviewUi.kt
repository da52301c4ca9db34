/*
 * Base class for a draggable overlay shown over a video preview for one track item of type T.
 * After setup binds an item, the view is visible only while the shared scroller position falls
 * inside that item's time. EventBus events, handled on the main thread while the view is attached,
 * update that position, the current edit target and the bound item. When the bound item is the
 * edit target, touches drag its stored location and the frame is drawn highlighted. Subclasses
 * only supply the content size through onMeasureChild.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackEditTargetUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackContainTime
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackIsSame
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.alribex.library.anko.color

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

@Suppress("UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
abstract class BasicPreviewUi<T : IVideoTrackVO> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :
        FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Any background, even a transparent one, makes the view run onDraw, which a FrameLayout
     * otherwise skips.
     */
    init {
        setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }


    var iVideoTrackVO: T? = null
        private set

    /**
     * Track chosen for editing, set by TrackSetupEditTargetEvent; sCanEdit compares it with
     * iVideoTrackVO by id.
     */
    private var mEditTrackVO: IVideoTrackVO? = null

    var iScrollerObserverData: ScrollerObserverData =
            ScrollerObserverData()
        set(value) {
            // The backing field is never reassigned: the incoming value is passed to copy on the
            // existing instance.
            iScrollerObserverData.copy(value)
        }

    /**
     * Space added on every side in onMeasure; the drawn frame sits inside it.
     */
    val margin: Int = this.dip(14)


    private val mStartPointF = PointF()
    private val mOriginalPointF = PointF()

    private val mBackgroundRect = Rect()

    private val mBackgroundPaint = Paint()


    /**
     * True only when both a bound track and an edit target exist and their ids match; it gates
     * dragging and the highlighted frame.
     */
    protected val sCanEdit: Boolean
        get() {
            if (iVideoTrackVO == null || mEditTrackVO == null) return false
            return iVideoTrackVO!!.iVideoTrackID == mEditTrackVO!!.iVideoTrackID
        }

    /**
     * 检查可见性
     */
    private fun toCheckVisibility(data: ScrollerObserverData) {
        // Hidden when no track is bound or when data.value lies outside the track's time; GONE
        // also removes the view from layout.
        if (iVideoTrackVO == null) {
            visibility = View.GONE
        } else {
            if (iVideoTrackVO!!.iVideoTrackContainTime(data.value)) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * 支持拖拽移动
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Items that are not editable fall back to default touch handling and don't consume the
        // gesture.
        if (!sCanEdit) return super.onTouchEvent(event)
        val vo = iVideoTrackVO ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mOriginalPointF.x = vo.iVideoTrackLocationX.toFloat()
                mOriginalPointF.y = vo.iVideoTrackLocationY.toFloat()

                // Raw screen coordinates are used because the view itself moves while dragging, so
                // view-relative ones would drift.
                mStartPointF.x = event.rawX
                mStartPointF.y = event.rawY
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Location is the start location plus the total finger offset, not an increment
                // per event: start (100,50), down at (300,400), move to (320,390) gives (120,40).
                val offX = event.rawX - mStartPointF.x
                val offY = event.rawY - mStartPointF.y
                vo.iVideoTrackLocationX = (mOriginalPointF.x + offX).toInt()
                vo.iVideoTrackLocationY = (mOriginalPointF.y + offY).toInt()
                // Asks the parent to lay out again so the new location takes effect.
                parent?.requestLayout()
            }
        }
        return true
    }

    /**
     * 测量
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = onMeasureChild(widthMeasureSpec, heightMeasureSpec)
        // Adds the margin on both sides; a 200x100 child with a 28px margin measures 256x156.
        setMeasuredDimension(size.width + margin * 2, size.height + margin * 2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val padding = dip(6)
        // Frame inset 6dp from the view's edges, so it lies within the 14dp margin.
        mBackgroundRect.set(padding, padding, width - padding, height - padding)
    }

    override fun onDraw(canvas: Canvas) {
        // Editable items get a translucent fill plus a blue outline; all others get only a gray
        // outline.
        if (sCanEdit) {
            mBackgroundPaint.style = Paint.Style.FILL
            mBackgroundPaint.color = Color.parseColor("#80FF00FF")
            canvas.drawRect(mBackgroundRect, mBackgroundPaint)
            mBackgroundPaint.color = context.color(R.color.base_blue)
        } else {
            mBackgroundPaint.color = Color.GRAY
        }
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.strokeWidth = dip(1).toFloat()
        canvas.drawRect(mBackgroundRect, mBackgroundPaint)
    }

    //---------------------------------------------------------------------------------------------

    /**
     * 请实现 测量大小 的具体尺寸
     */
    abstract fun onMeasureChild(widthMeasureSpec: Int, heightMeasureSpec: Int): Size


    //---------------------------------------------------------------------------------------------

    open fun setup(vo: T) {
        this.iVideoTrackVO = vo

        toCheckVisibility(iScrollerObserverData)
    }

    open fun onVideoTrackUpdate(vo: T) {
        toCheckVisibility(iScrollerObserverData)
    }

    open fun onTrackTargetSetup(vo: IVideoTrackVO?) {
    }

    //---------------------------------------------------------------------------------------------

    /**
     * 收到 [ScrollerObserverData] 更新
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollerObserverDataUpdated(event: ScrollerObserverUpdateEvent) {
        // Visibility is rechecked against the new position, then layout runs again.
        iScrollerObserverData = event.data
        toCheckVisibility(iScrollerObserverData)
        requestLayout()
    }

    /**
     * 当前编辑目标更新
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditTargetVoUpdatedEvent(event: TrackEditTargetUpdateEvent) {
        val target = event.target
        // Events with a null target, or whose target iVideoTrackIsSame does not match this view's
        // track, are ignored.
        val same: Boolean = if (target == null) false else target.iVideoTrackIsSame(this.iVideoTrackVO)
        if (!same) {
            return
        }
        val value = iVideoTrackVO
        if (value == null) {
            return
        }
        onVideoTrackUpdate(value)
        // The parent lays out again because the track's location or size may have changed.
        parent?.requestLayout()
    }

    /**
     * 设置当前编辑目标
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackSetupEditTargetEvent(event: TrackSetupEditTargetEvent) {
        // The stored target decides sCanEdit for this view on later touches and draws.
        mEditTrackVO = event.target
        onTrackTargetSetup(mEditTrackVO)
        requestLayout()
    }

    // --------------------------------------------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed only while attached; unregistering on detach stops events from reaching a
        // removed view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
