/*
 * An abstract timeline track view that places one child BasicTrackUi per item along a horizontal
 * time axis, and puts items whose time ranges clash into separate rows. setup rebuilds the
 * children. onMeasure gives each child a row in LayoutParams.line and sizes it from its duration.
 * onLayout then positions each child from its start time plus the scroll offset in
 * iScrollerObserverData. An empty track shows a tip instead, and clicking the tip posts an
 * add-option event chosen by iScrollerObserverENUM; while attached, the view listens on the
 * EventBus for the edit target, the clicked item and scroll data updates.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.Scroller
import android.widget.TextView

import androidx.core.view.children

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupClickTargetEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.interfaces.IScrollerObserver
import com.talralio.mediapro.module.news.video.interfaces.IScrollerObserverListener
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.interfaces.iScrollerObserver2ComputeScroll
import com.talralio.mediapro.module.news.video.interfaces.iScrollerObserverOnTouchEvent
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackContainTime
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionENUM
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionEvent
import com.talralio.mediapro.module.news.video.widget.option.MediaEditOptionLayout

import kotlin.math.abs
import kotlin.math.max

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

/**
 * Builds this layout's own LayoutParams, full size by default; init and toResetUi use it when
 * adding the tip and the center line.
 */
fun <T : IVideoTrackVO> BasicTrackLayout<T>.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT
) = BasicTrackLayout.LayoutParams(width, height)

abstract class BasicTrackLayout<T : IVideoTrackVO> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr), IScrollerObserver {
    // Row slot for a child. line is 1-based and onMeasure rewrites it on every pass, so a value
    // set elsewhere does not survive measuring.
    class LayoutParams : ViewGroup.MarginLayoutParams {
        var line = 1

        constructor(width: Int, height: Int) : super(width, height)
        /**
         * Wrapping another params object copies only width and height, so margins are dropped and
         * line starts at 1.
         */
        constructor(p: ViewGroup.LayoutParams) : this(
            p.width,
            p.height
        )
    }

    // Shared scroll state read by both onMeasure and onLayout: maxValue is the time span that maps
    // onto width pixels, and offset is the current horizontal shift.
    @Suppress("LeakingThis")
    override var iScrollerObserverData = ScrollerObserverData()

    @Suppress("LeakingThis")
    override val iScrollerObserverScroller = Scroller(context)

    @Suppress("LeakingThis")
    override val iScrollerObserverVelocityTracker: VelocityTracker = VelocityTracker.obtain()

    override var iScrollerObserverListener: IScrollerObserverListener? = null

    private val mTipText = TextView(context)

    /**
     * 垂直中轴参考线
     */
    private val mCenterLineUi = View(context)

    /**
     * 编辑的目标
     */
    private var mEditTargetVO: IVideoTrackVO? = null
    // Item currently selected by a click; while it is non-null, the next ACTION_UP only clears it
    // and never reaches the scroller logic.
    private var mClickTrackVO: IVideoTrackVO? = null
    abstract fun toCreateUi(): BasicTrackUi<T>

    abstract fun getSTipTextResId(): Int

    // Also drives the tip's clickability: on an empty track the tip is non-clickable, so its
    // touches fall through to this layout's onTouchEvent, which fires the tip click itself.
    private var isEmptyTrack = true
        set(value) {
            field = value
            mTipText.isClickable = !value
        }

    init {
        if (mTipText.isInEditMode) {
            mTipText.setText(R.string.tip)
        } else {
            mTipText.setText(getSTipTextResId())
        }
        mTipText.alpha = 0.6F
        mTipText.setTextColor(Color.WHITE)
        mTipText.gravity = Gravity.CENTER
        // The track type picks which add option to open; any other type does nothing.
        mTipText.setOnClickListener {
            when (iScrollerObserverENUM) {
                ScrollerObserverENUM.Caption -> EventBus.getDefault().post(
                    MediaEditOptionEvent(
                        MediaEditOptionLayout.TYPE_DETAIL,
                        MediaEditOptionENUM.CAPTION_ADD
                    )
                )
                ScrollerObserverENUM.Image -> EventBus.getDefault().post(
                    MediaEditOptionEvent(
                        MediaEditOptionLayout.TYPE_DETAIL,
                        MediaEditOptionENUM.IMAGE_ADD
                    )
                )
                ScrollerObserverENUM.Video -> EventBus.getDefault().post(
                    MediaEditOptionEvent(
                        MediaEditOptionLayout.TYPE_DETAIL,
                        MediaEditOptionENUM.VIDEO_ADD
                    )
                )
                else -> {
                }
            }
        }
        if (isInEditMode) {
            setBackgroundColor(Color.BLACK)
        } else {
            setBackgroundResource(R.drawable.base_background_top_bottom_line_1pd)
        }
        mCenterLineUi.setBackgroundColor(Color.GRAY)
        // The center line is added at construction, so it exists before setup runs; toResetUi
        // later re-adds it with these same params.
        addView(mCenterLineUi, toGenerateLayoutParams())
    }

    // Only views that are visible get re-added, so callers must set tip and center-line visibility
    // first; the center line goes last so it is drawn above the track items.
    private fun toResetUi(list: List<T>) {
        //先清空之前的
        removeAllViews()
        //再加入
        if (mTipText.visibility == View.VISIBLE) {
            addView(mTipText, toGenerateLayoutParams())
        }
        list.forEach {
            addView(toCreateUi().apply {
                // Each item gets a fresh UI, and its row is not known until the next onMeasure.
                this.setup(it)
            })
        }
        if (mCenterLineUi.visibility == View.VISIBLE) {
            addView(mCenterLineUi)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription lives only while attached, so edit, click and scroll events posted
        // while detached are missed.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    private var mDownX = 0F
    // mDownX is the raw X at the last ACTION_DOWN and is used to tell a drag from a tap.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any active edit target disables scrolling here; together with onInterceptTouchEvent this
        // freezes the track.
        if (mEditTargetVO != null) {
            return false
        }
        if (isEmptyTrack) {
            // Claiming ACTION_DOWN is what lets this view receive the ACTION_UP that triggers the
            // tip.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    mTipText.performClick()
                }
            }
            return false
        }
        Log.e("BasicTrackLayout", "onTouchEvent 3")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
            }
            MotionEvent.ACTION_MOVE -> {
                val offset = event.rawX - mDownX
                // A drag of more than 10 px counts as scrolling; the clear event is posted on
                // every such move, not just once.
                if (abs(offset) > 10) {
                    //移动的时候清除【点击目标】
                    EventBus.getDefault().post(
                        TrackSetupClickTargetEvent(null)
                    )
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap while something is selected only deselects it; returning false keeps the
                // UP away from the scroller logic.
                if (mClickTrackVO != null) {
                    EventBus.getDefault().post(
                        TrackSetupClickTargetEvent(null)
                    )
                    return false
                }
            }
            else -> {
            }
        }
        // All other gestures go to the shared scroller handling, with this view as the observer.
        return iScrollerObserverOnTouchEvent(event, this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 关于【媒体内容】编辑，应该拦截消息，不给轨道发生滚动，做到进【编辑项】的时候，【轨道】是锁死状态
        if (mEditTargetVO != null && mEditTargetVO!!.iVideoTrackType != iScrollerObserverENUM) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun computeScroll() {
        super.computeScroll()
        // Lets the shared scroller logic advance an in-progress fling on each frame.
        iScrollerObserver2ComputeScroll(this)
    }

    // Children that are not track UIs, such as the tip and the center line, are left out.
    private fun getTrackUiList(): List<BasicTrackUi<T>> {
        val list = ArrayList<BasicTrackUi<T>>()
        children.forEach {
            if (it is BasicTrackUi<*>) {
                list += (it as BasicTrackUi<T>)
            }
        }
        return list
    }

    // Item height in pixels. onMeasure writes it and onLayout reads it, so layout relies on a
    // measure pass having run first.
    private var mItemH = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val sortedBuffer = ArrayList<BasicTrackUi<T>>()
        var maxLineCount = 0
        // Rows are assigned greedily in child order. Example: A at 0–10 gets row 1; B at 5–15
        // clashes with A and gets row 2; C at 20–30 clashes with nothing on row 1 and reuses it.
        for (childIndex in 0 until childCount) {
            val child = getChildAt(childIndex) as? BasicTrackUi<T> ?: continue
            val value = child.iVideoTrackVo ?: continue
            val endTime = value.iVideoTrackEndTime
            val startTime = value.iVideoTrackStartTime
            // 表示在同一行；优先考虑第一级
            val firstOrNull = sortedBuffer.firstOrNull { buffer ->
                val sortedBufferValue = buffer.iVideoTrackVo ?: return@firstOrNull false
                // 判断新增项目的开始时间【startTime】& 结束时间【endTime】
                // 如果他们有一个点在【sortedBufferValue】里面，那么它就是要在下一行
                val bufferLine = (buffer.layoutParams as? LayoutParams)?.line
                // A row is free when no item on it contains the new start or end and the new item
                // contains none of their starts; the last check catches a new item that covers an
                // old one.
                return@firstOrNull sortedBuffer.none { other ->
                    val otherValue = other.iVideoTrackVo ?: return@none false
                    (other.layoutParams as? LayoutParams)?.line == bufferLine
                            && (otherValue.iVideoTrackContainTime(startTime)
                            || otherValue.iVideoTrackContainTime(endTime)
                            || value.iVideoTrackContainTime(otherValue.iVideoTrackStartTime))
                }
            }
            if (firstOrNull == null) {
                // 新开一行（优先级比较低的）
                val params = child.layoutParams as? LayoutParams ?: LayoutParams(child.layoutParams)
                // Rows are only ever opened here, so maxLineCount equals the highest row number.
                maxLineCount++
                params.line = maxLineCount
                child.layoutParams = params
            } else {
                // 同一行（优先级比较高的）
                val params = child.layoutParams as? LayoutParams ?: LayoutParams(child.layoutParams)
                params.line = (firstOrNull.layoutParams as? LayoutParams)?.line ?: 1
                child.layoutParams = params
            }
            sortedBuffer.add(child)
        }
        // Example with 1dp = 2 px, height 100 and 2 rows: (100 - 4 - 2) / 2 = 47 px per row, which
        // is under the 50dp cap of 100 px.
        val interval = context.dip(1)
        mItemH =
            if (maxLineCount == 0) {
                height - interval * 2
            } else {
                // 要留出【上下】间距，【item】之间要有间隔
                (height - interval * 2 - (maxLineCount - 1) * interval) / maxLineCount
            }
        // 设定一个最大值，最好不要超过【50dp】
        mItemH = mItemH.coerceAtMost(context.dip(50))
        sortedBuffer.forEach {
            val vo = it.iVideoTrackVo ?: return@forEach
            val startTime = vo.iVideoTrackStartTime
            val endTime = vo.iVideoTrackEndTime
            // With duration 2000, maxValue 10000 and width 1000, the child is exactly 200 px wide.
            val duration = endTime - startTime
            // 按照【提供的轨迹总时间】和时把它写死
            val childWidthSpec = MeasureSpec.makeMeasureSpec(
                ((duration.toFloat() / iScrollerObserverData.maxValue * iScrollerObserverData.width)).toInt(),
                MeasureSpec.EXACTLY
            )
            val childHeightSpec = MeasureSpec.makeMeasureSpec(
                mItemH,
                MeasureSpec.EXACTLY
            )
            it.measure(
                childWidthSpec,
                childHeightSpec
            )
        }
        mTipText.measure(widthMeasureSpec, heightMeasureSpec)
        // The center line is always 1 px wide and as tall as the parent spec allows.
        mCenterLineUi.measure(
            MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
        // This view always takes the full size the specs offer, whatever its children need.
        super.setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // In the empty or preview case only the tip is placed, at top-left, and track children are
        // not positioned.
        if (isEmptyTrack || isInEditMode) {
            mTipText.visibility = View.VISIBLE
            mTipText.layout(0, 0, mTipText.measuredWidth, mTipText.measuredHeight)
            return
        }
        // trackWidth is half the view's own width, read before the local width below shadows it,
        // so with zero offset and start time an item begins at the horizontal center.
        val trackWidth = width * 0.5F
        val maxValue = iScrollerObserverData.maxValue
        val offset = iScrollerObserverData.offset
        val width = iScrollerObserverData.width
        var maxLineCount = 0
        getTrackUiList().forEach {
            val line = (it.layoutParams as? LayoutParams)?.line
            maxLineCount = max(line ?: 0, maxLineCount)
        }
        val interval = context.dip(1)
        // Centers the block of rows vertically: with height 100, row height 47, 2 rows and 2 px
        // gaps, (100 - 96) / 2 gives a 2 px top margin.
        val preLineHeight = (b - t - (mItemH * maxLineCount + interval * (maxLineCount - 1))) / 2
        for (childIndex in 0 until childCount) {
            val child = getChildAt(childIndex) as? BasicTrackUi<T> ?: continue
            val layoutParams = child.layoutParams as? LayoutParams ?: continue
            // 构建【top】
            val top = layoutParams.let {
                // line start with 1（ first is 1 ）
                preLineHeight + mItemH * (it.line - 1) + interval * (it.line - 1)
            }
            // 构建【left】
            val left = child.iVideoTrackVo?.let {
                // Example: a view width of 800 gives 400; adding an offset of -100 and a start of
                // 2000 of 10000 over 1000 px (200) gives a left of 500.
                var left = trackWidth
                left += offset
                val startTimeOffset = it.iVideoTrackStartTime
                left += (startTimeOffset.toFloat() / maxValue * width)
                return@let left
            }?.toInt() ?: continue
            // 开始布局
            child.layout(
                left,
                top,
                left + child.measuredWidth,
                top + child.measuredHeight
            )
        }
        // 最后单独定位【指示线】
        if (mCenterLineUi.visibility == View.VISIBLE) {
            // Centered with integer division, e.g. (800 - 1) / 2 = 399.
            val left = (measuredWidth - mCenterLineUi.measuredWidth) / 2
            mCenterLineUi.layout(
                left,
                0,
                left + mCenterLineUi.measuredWidth,
                mCenterLineUi.measuredHeight
            )
        }
    }

    fun setup(list: List<T>) {
        // isEmptyTrack also gates onTouchEvent and onLayout, so an empty list turns the whole view
        // into the tip.
        isEmptyTrack = list.isEmpty()
        // 只有空的时候才显示【tip】
        mTipText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // 只有非空的时候才显示【指示线】
        mCenterLineUi.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        toResetUi(list)
    }

    /**
     * 编辑模块传递过来的【编辑目标】
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackSetupEditTargetEvent(event: TrackSetupEditTargetEvent) {
        // A non-null target locks touch handling in onTouchEvent and, for other track types, in
        // onInterceptTouchEvent; null unlocks it.
        mEditTargetVO = event.target
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackSetupClickTargetEvent(event: TrackSetupClickTargetEvent) {
        // Also receives this class's own posts of null from onTouchEvent, which clear the
        // selection.
        mClickTrackVO = event.target
    }

    /**
     * 监听到数据更新，更新数据；不是本轨道发出的更新才重新布局
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollerDataUpdateEvent(event: ScrollerObserverUpdateEvent) {
        // copy runs for every update, including those this track sent itself; only updates from
        // other track types trigger a relayout that reads the data again.
        iScrollerObserverData.copy(event.data)
        if (iScrollerObserverENUM == event.from) {
            return
        }
        requestLayout()
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    // Foreign params become this class's LayoutParams, losing their margins, so that line can be
    // set on them.
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
        LayoutParams(p)
}
