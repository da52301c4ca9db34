/*
 * Shows a horizontally paging carousel. It has optional wrap-around looping, timed auto-advance
 * and a hand-drawn row of page-indicator dots over the pages. setList hands the items to
 * InnerAdapter. In loop mode the adapter pads them with a copy of the last item in front and the
 * first item behind. After each swipe settles on a padding page, the pager's state listener jumps
 * without animation to the matching real page. InnerHandler drives auto-advance: a delayed message
 * moves the pager one page forward, and the next delay is only scheduled again from the idle
 * scroll state. Page views come from an ItemHelper, which caches the views it creates and reuses
 * those no longer attached to a container.
 */
package com.alribex.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Scroller

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alribex.library.R
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.glide.load

import java.io.Serializable

import kotlin.math.max

import org.jetbrains.anko.dip

class KLoopView : FrameLayout {

    /**
     * Item contract for the carousel: each entry exposes an optional url, and the default item
     * helper loads it into an image.
     */
    interface IBean : Serializable {

        val url: String?
    }

    /**
     * Creates and caches page views and binds items to them. Subclasses either give a layout
     * through layoutResId or build the view in toCreateView, and must implement update.
     */
    abstract class ItemHelper(protected val inflater: LayoutInflater) {

        open val layoutResId: Int = 0
        /**
         * Every view this helper has created, in creation order. The list only grows, but views
         * removed by the adapter's destroyItem lose their parent and are handed out again.
         */
        private val mViewList: MutableList<View> =
            mutableListOf<View>()

        /**
         * Reuse is tried first. A new view is built only when every cached view is still attached
         * to a page container.
         */
        internal fun inflateView(): View? {
            var result: View? =
                null
            if (!mViewList.isEmpty()) {
                // reuse a cached view that is not attached to a container
                result = mViewList
                    .firstOrNull { it.parent == null }
            }
            if (null != result) {
                return result
            }
            // Inflated with a null root, so the layout's own root params are dropped;
            // instantiateItem adds the view with MATCH_PARENT params instead.
            try {
                result =
                    inflater.inflate(layoutResId, null)
            } catch (e: Exception) {
                // Any exception from inflating layoutResId falls back to the subclass-built view.
                result = toCreateView()
            }
            if (null == result) {
                throw RuntimeException(
                    "Please override the property [[ layoutResId ]] or override the method [[ toCreateView(): View? ]]"
                )
            }
            // toParseView runs once per newly created view, never for a reused one, so one-time
            // lookups belong there and per-item binding belongs in update.
            toParseView(result)
            return mViewList.let {
                it.add(result)
                result
            }
        }

        open fun toCreateView(): View? {
            return null
        }

        protected open fun toParseView(view: View) {}

        /**
         * Called for each page instantiation: position is the real item index (padding pages map
         * to the item they copy), and duration is the real item count.
         */
        abstract fun update(view: View, position: Int, duration: Int, bean: IBean)
    }

    /**
     * Plain Serializable item whose url is simply its path, used by setUrls.
     */
    data class Bean(
        val path: String?
    ) : IBean {

        override val url: String?
            get() = path

    }

    /**
     * ViewPager that runs the loop-mode page jumps, reports the selected page to the indicator and
     * blocks touches while a loop-mode scroll is settling.
     */
    inner class InnerViewPager(context: Context) : ViewPager(context) {

        /**
         * Cleared when a scroll starts settling in loop mode and set again at idle, so a drag
         * can't begin before the idle jump off a padding page has happened.
         */
        internal var canScroll = true

        init {
            this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                // Idle re-arms the auto-advance timer and dragging cancels it, so a user swipe
                // always restarts the full delay.
                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager.SCROLL_STATE_IDLE -> {
                            println("scroll idle current=${mViewPager.currentItem}, itemCount=$mItemCount, count=${mAdapter.count}")
                            if (mIsLoop) {
                                // jump from the padding pages back onto the real items
                                if (mViewPager.currentItem == mAdapter.count - 1) {
                                    println("idle jump -------> to 1")
                                    mViewPager.setCurrentItem(1, false)
                                }
                                // Checked after the first jump, which leaves the current item at
                                // 1, so at most one of the two jumps fires. Example with 3 items
                                // (5 pages): page 0 goes to page 3, page 4 goes to page 1.
                                if (mViewPager.currentItem == 0) {
                                    println("idle jump -------> to -2")
                                    mViewPager.setCurrentItem(mAdapter.count - 2, false)
                                }
                                mViewPager.canScroll = true
                            }
                            // Runs in both loop and non-loop mode; it is the only place that
                            // schedules the next auto-advance after a page change.
                            startLoop()
                        }
                        ViewPager.SCROLL_STATE_DRAGGING -> stopLoop()
                        // In non-loop mode settling leaves canScroll untouched.
                        ViewPager.SCROLL_STATE_SETTLING -> {
                            if (mIsLoop) {
                                mViewPager.canScroll = false
                            }
                        }
                        else -> {
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Maps the pager page to a real indicator index. With 3 items in loop mode, pages
                // 0..4 map to 2, 0, 1, 2, 0, so the dot is already correct before the idle jump.
                override fun onPageSelected(position: Int) {
                    println("scroll selected position=$position")
                    if (mIsLoop) {
                        if (position == 0) {
                            this@KLoopView.mIndicatorView?.position = mAdapter.trueCount - 1
                        } else if (position == mAdapter.count - 1) {
                            this@KLoopView.mIndicatorView?.position = 0
                        } else {
                            this@KLoopView.mIndicatorView?.position = position - 1
                        }
                    } else {
                        this@KLoopView.mIndicatorView?.position = position
                    }
                }

            })
        }

        override fun onTouchEvent(ev: MotionEvent): Boolean {
            println("onTouchEvent canScroll=${canScroll}")
            // While canScroll is false the event is consumed and ignored. With a single looped
            // item touches are left unhandled so that item can't be dragged.
            return if (canScroll) {
                if (mIsLoop) {
                    if (mAdapter.trueCount <= 1) {
                        return false
                    }
                }
                super.onTouchEvent(ev)
            } else {
                true
            }
        }

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            println("onInterceptTouchEvent canScroll=${canScroll}")
            var result = false
            // When canScroll is false, or the base interception throws, the result stays false and
            // the pager does not take the gesture.
            if (canScroll) {
                if (mIsLoop) {
                    if (mAdapter.trueCount <= 1) {
                        return false
                    }
                }
                try {
                    result = super.onInterceptTouchEvent(ev)
                } catch (e: Exception) {

                }
            }
            return result
        }
    }

    /**
     * Drives auto-advance on the main thread with message code 1. Each start cancels any pending
     * run first, so at most one advance is queued.
     */
    inner class InnerHandler : Handler(Looper.getMainLooper()) {

        /**
         * The delayed runnable posts message 1 rather than moving the pager itself, and cancel
         * removes both.
         */
        val runnable = Runnable { this.sendEmptyMessage(1) }

        /**
         * Advances one page with the default animated setCurrentItem. The resulting scroll
         * reaching idle calls startLoop, which is what keeps the cycle going.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                try {
                    mViewPager.currentItem = mViewPager.currentItem + 1
                } catch (e: Exception) {
                }
            }
        }

        fun cancel() {
            removeMessages(1)
            removeCallbacks(runnable)
        }

        /**
         * Nothing is scheduled for zero or one item, or when auto-play is off; mDelayTime is in
         * milliseconds.
         */
        fun start() {
            cancel()
            if (mItemCount > 1) {
                if (mIsAutoPlay) {
                    postDelayed(runnable, mDelayTime.toLong())
                }
            }
        }
    }

    /**
     * Holds the padded page list and its real item count. Each page's object is the page view
     * itself.
     */
    inner class InnerAdapter : PagerAdapter() {

        /**
         * The padded list in loop mode (real size + 2 when not empty), otherwise the items as
         * given.
         */
        private val mList: MutableList<IBean> =
            mutableListOf<IBean>()

        /**
         * Number of items given to changeList, never counting padding; the indicator and touch
         * checks use this rather than getCount.
         */
        internal var trueCount: Int = 0
            private set

        fun <T : IBean> changeList(list: List<T>, callback: (Int) -> Unit) {
            this.mList.clear()
            // Example: [a, b, c] gives indices -1..3, mapped to 2, 0, 1, 2, 0, which makes [c, a,
            // b, c, a]. One item gives [a, a, a], and an empty list leaves the pages empty.
            if (mIsLoop) {
                // pad the list with the last item in front and the first item(s) behind
                list.size.takeIf { it > 0 }?.let { size ->
                    val max = max(size + 1, 2)
                    (-1 until max)
                        .map { (size + it) % size }
                        .map(list::get)
                        .forEach(this.mList::add)
                }
            } else {
                this.mList.addAll(list)
            }
            this.trueCount = list.size
            // Runs before the callback, so the page count has already changed when setList moves
            // the current item.
            this@KLoopView.mAdapter.notifyDataSetChanged()
            callback(this.trueCount)
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun getCount(): Int {
            return mList.size
        }

        /**
         * Reports every page as gone on each data change, so all pages are destroyed and rebuilt
         * from the new list.
         */
        override fun getItemPosition(any: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Removing the view clears its parent, which makes it reusable by ItemHelper.inflateView.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }

        /**
         * Falls back to the image-loading helper when setItemHelper was never called before the
         * first page is built.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (null == mItemHelper) {
                mItemHelper = InnerItemHelper()
            }
            val itemHelper =
                mItemHelper ?: throw RuntimeException()
            val itemView =
                itemHelper.inflateView() ?: throw RuntimeException()
            // update() gets the real item's position and the real count, not the padded ones.
            val itemCount = mList.size
            container.addView(itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (0 != itemCount) {
                // position is below the page count, so index equals position here. Loop example
                // with 3 items: page 0 gives (0 + 2) % 3 = 2 and page 4 gives (4 + 2) % 3 = 0.
                val index = position % itemCount
                mItemHelper?.update(itemView, if (mIsLoop) (index + trueCount - 1) % trueCount else index, trueCount, mList[index])
            }
            return itemView
        }

    }

    /**
     * Default helper: it keeps layoutResId at 0 and supplies a centre-cropped ImageView through
     * toCreateView, then loads each item's url into it.
     */
    inner class InnerItemHelper : ItemHelper(LayoutInflater.from(context)) {
        override fun toCreateView(): View? {
            return ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun update(view: View, position: Int, duration: Int, bean: IBean) {
            (view as ImageView).load(bean.url)
        }
    }

    inner class InnerScroller(context: Context) :
        Scroller(context)

    /**
     * Draws one mark per item in a row, with the selected one in its own size and colour. Both
     * properties are set from outside: duration by setList, position by onPageSelected.
     */
    inner class InnerIndicatorView(context: Context) : View(context) {

        /**
         * Number of marks. The measured size depends on it, so a change triggers a relayout, and
         * an unchanged value is skipped.
         */
        internal var duration: Int = 0
            set(value) {
                if (field == value) {
                    return
                }
                field = value
                requestLayout()
            }
        /**
         * Selected mark index; only a redraw is needed, since the size does not change.
         */
        internal var position = 0
            set(value) {
                field = value
                invalidate()
            }

        private val mPaint = Paint()
        private val mRect = RectF()

        /**
         * Measure specs are ignored and the size is always computed. Example with 3 marks, width
         * 5, margin 2, selected width 5: 5*2 + 2*2 + 5 = 19 px. With one or no marks the view is
         * 1x1.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = if (duration <= 1) {
                1
            } else {
                mIndicatorWidth * (duration - 1) + mIndicatorMargin * (duration - 1) + mIndicatorSelectedWidth
            }
            val height = if (duration <= 1) {
                1
            } else {
                max(mIndicatorHeight, mIndicatorSelectedHeight)
            }
            setMeasuredDimension(width, height)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            mPaint.style = if (mIsIndicatorFill) {
                Paint.Style.FILL
            } else {
                Paint.Style.STROKE
            }
            var startX = 0f
            val indicatorWidth = mIndicatorWidth.toFloat()
            val indicatorHeight = mIndicatorHeight.toFloat()
            val indicatorSelectedWidth = mIndicatorSelectedWidth.toFloat()
            val indicatorSelectedHeight = mIndicatorSelectedHeight.toFloat()
            for (i in 0 until duration) {
                var childWidth: Float
                var startY = 0f
                var height: Float
                // The selected mark is drawn from the top edge down to its full height.
                if (position == i) {
                    mPaint.color = mIndicatorSelectedColor
                    childWidth = indicatorSelectedWidth
                    height = indicatorSelectedHeight
                } else {
                    // center unselected dots vertically against the selected one
                    startY = (indicatorSelectedHeight - indicatorHeight) / 2
                    // Here height holds the bottom edge, not a height. Example: selected height 10
                    // and height 6 give top 2 and bottom 8.
                    height = startY + indicatorHeight
                    mPaint.color = mIndicatorColor
                    childWidth = indicatorWidth
                }
                val endX = startX + childWidth
                mRect.left = startX
                mRect.top = startY
                mRect.right = endX
                mRect.bottom = height
                // Any type other than Circle is drawn as a rectangle, rounded only when a corner
                // radius is set.
                if (mIndicatorType == IndicatorType.Circle) {
                    canvas.drawOval(mRect, mPaint)
                } else {
                    if (mIndicatorCorner != 0) {
                        canvas.drawRoundRect(
                            mRect,
                            mIndicatorCorner.toFloat(),
                            mIndicatorCorner.toFloat(),
                            mPaint
                        )
                    } else {
                        canvas.drawRect(mRect, mPaint)
                    }
                }
                // The next mark starts after this mark's own width, so a wider selected mark
                // shifts the marks that follow.
                startX += childWidth + mIndicatorMargin
            }
        }

    }

    /**
     * Values compared against the integer read for k_indicator_type.
     */
    object IndicatorType {

        const val Circle = 1
        const val Rect = 2
    }

    /**
     * Values compared against the integer read for k_indicator_gravity in onLayout; any other
     * value places the indicator at the top-left corner with no margin.
     */
    object IndicatorGravity {
        const val Center = 0
        const val TopLeft = 1
        const val Top = 2
        const val TopRight = 3
        const val BottomLeft = 4
        const val Bottom = 5
        const val BottomRight = 6
    }

    /**
     * Defaults used when the matching attribute is absent. Sizes are pixels converted from dip,
     * and times are milliseconds.
     */
    private var mDelayTime = 5000
    private var mScrollTime = 400
    private var mIsAutoPlay = true
    private var mIndicatorVisible = true
    private var mIsLoop = true
    private var mIndicatorMargin = this@KLoopView.dip(2)
    private var mIndicatorType = IndicatorType.Circle
    private var mIndicatorCorner = 0
    private var mIndicatorWidth = this@KLoopView.dip(5)
    private var mIndicatorHeight = mIndicatorWidth
    private var mIndicatorSelectedWidth = mIndicatorWidth
    private var mIndicatorSelectedHeight = mIndicatorHeight
    private var mIndicatorColor = Color.WHITE
    private var mIndicatorSelectedColor = Color.BLACK
    private var mIsIndicatorFill = true
    private var mIndicatorGravity = IndicatorGravity.Bottom
    private var mIndicatorLayoutMargin = this@KLoopView.dip(10)
    private var mIndicatorLayoutMarginLeft = mIndicatorLayoutMargin
    private var mIndicatorLayoutMarginTop = mIndicatorLayoutMargin
    private var mIndicatorLayoutMarginRight = mIndicatorLayoutMargin
    private var mIndicatorLayoutMarginBottom = mIndicatorLayoutMargin
    private var mDefaultImageResId = R.drawable.k_banner_no
    private var mScaleType = 1
    /**
     * Real item count from the last setList; auto-advance needs more than one.
     */
    private var mItemCount: Int = 0
    private var mItemHelper: ItemHelper? = null

    private val mScroller: InnerScroller
    private val mDelayHandler: InnerHandler
    /**
     * The pager and adapter are built in the constructor before any listener or touch callback can
     * run, so those callbacks can read both without null checks.
     */
    internal val mViewPager: InnerViewPager
    internal val mAdapter: InnerAdapter
    /**
     * Created only once the indicator is first made visible, and then kept, shown or hidden.
     */
    internal var mIndicatorView: InnerIndicatorView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mScroller = InnerScroller(context)
        mDelayHandler = InnerHandler()
        mViewPager = InnerViewPager(context)
        // Inserted at index 0 so the indicator added later is drawn above the pages.
        addView(mViewPager, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mAdapter = InnerAdapter().also {
            mViewPager.adapter = it
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.KLoopView)
        mDelayTime =
            array.getInteger(R.styleable.KLoopView_k_delay_time, mDelayTime)
        mScrollTime =
            array.getInteger(R.styleable.KLoopView_k_scroll_time, mScrollTime)
        mIsAutoPlay =
            array.getBoolean(R.styleable.KLoopView_k_auto_play, mIsAutoPlay)
        mIsLoop = array.getBoolean(R.styleable.KLoopView_k_loop, mIsLoop)
        mIndicatorVisible = array.getBoolean(
            R.styleable.KLoopView_k_indicator_visible, mIndicatorVisible
        )
        mIndicatorType = array.getInteger(
            R.styleable.KLoopView_k_indicator_type, IndicatorType.Circle
        )
        mIndicatorCorner = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_corner, mIndicatorCorner
        )
        mIsIndicatorFill =
            array.getBoolean(R.styleable.KLoopView_k_indicator_fill, mIsIndicatorFill)
        mIndicatorColor =
            array.getColor(R.styleable.KLoopView_k_indicator_color, mIndicatorColor)
        mIndicatorSelectedColor = array.getColor(
            R.styleable.KLoopView_k_indicator_selected_color, mIndicatorSelectedColor
        )
        mIndicatorMargin = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_margin, mIndicatorMargin
        )
        mIndicatorWidth = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_width, mIndicatorWidth
        )
        // Size fallbacks chain: height falls back to the width just read, selected width to that
        // width, and selected height to the resolved height.
        mIndicatorHeight = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_height, mIndicatorWidth
        )
        mIndicatorSelectedWidth = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_selected_width, mIndicatorWidth
        )
        mIndicatorSelectedHeight = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_selected_height, mIndicatorHeight
        )
        mIndicatorLayoutMargin = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_layout_margin, mIndicatorLayoutMargin
        )
        // Each side margin falls back to the general layout margin resolved just above.
        mIndicatorLayoutMarginLeft = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_layout_margin_left, mIndicatorLayoutMargin
        )
        mIndicatorLayoutMarginTop = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_layout_margin_top, mIndicatorLayoutMargin
        )
        mIndicatorLayoutMarginRight = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_layout_margin_right, mIndicatorLayoutMargin
        )
        mIndicatorLayoutMarginBottom = array.getDimensionPixelSize(
            R.styleable.KLoopView_k_indicator_layout_margin_bottom, mIndicatorLayoutMargin
        )
        mIndicatorGravity = array.getInteger(
            R.styleable.KLoopView_k_indicator_gravity, mIndicatorGravity
        )
        mScaleType = array.getInteger(
            R.styleable.KLoopView_k_scale_type, mScaleType
        )
        mDefaultImageResId = array.getResourceId(
            R.styleable.KLoopView_k_default_image, mDefaultImageResId
        )
        array.recycle()
        // Padding from XML is cleared; onLayout places the children at the full view bounds in any
        // case.
        setPadding(0, 0, 0, 0)
        // Creates the indicator with duration 0 here, because no list has been set yet.
        updateIndicatorVisible()
        try {
            // replace the pager's private scroller with our own
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            setScrollTime(mScrollTime)
            // On failure the message is printed and the pager keeps its own scroller.
            field.set(mViewPager, mScroller)
        } catch (e: Exception) {
            println("set scroll time " + "error, describe=" + e.message)
        }
    }

    constructor(context: Context): this(context, null)

    /**
     * Children are placed manually. The pager fills the view, the indicator goes where
     * mIndicatorGravity says using its measured size, and any other child fills the bounds.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        (0 until count).forEach {
            val view = getChildAt(it)
            if (view == mIndicatorView) {
                val indicatorWidth = view.measuredWidth
                val indicatorHeight = view.measuredHeight
                val (startX, startY) = when (mIndicatorGravity) {
                    IndicatorGravity.Center -> {
                        (width - indicatorWidth) / 2 to (height - indicatorHeight) / 2
                    }
                    IndicatorGravity.TopLeft -> {
                        mIndicatorLayoutMarginLeft to mIndicatorLayoutMarginTop
                    }
                    IndicatorGravity.Top -> {
                        (width - indicatorWidth) / 2 to mIndicatorLayoutMarginTop
                    }
                    IndicatorGravity.TopRight -> {
                        width - indicatorWidth - mIndicatorLayoutMarginRight to mIndicatorLayoutMarginTop
                    }
                    IndicatorGravity.BottomLeft -> {
                        mIndicatorLayoutMarginLeft to (height - indicatorHeight - mIndicatorLayoutMarginBottom)
                    }
                    // Example: view 300x200, indicator 19x5, bottom margin 10 give x = (300 - 19)
                    // / 2 = 140 and y = 200 - 5 - 10 = 185.
                    IndicatorGravity.Bottom -> {
                        (width - indicatorWidth) / 2 to (height - indicatorHeight - mIndicatorLayoutMarginBottom)
                    }
                    IndicatorGravity.BottomRight -> {
                        (width - indicatorWidth) - mIndicatorLayoutMarginRight to (height - indicatorHeight - mIndicatorLayoutMarginBottom)
                    }
                    else -> {
                        0 to 0
                    }
                }
                val endX = startX + indicatorWidth
                val endY = startY + indicatorHeight
                view.layout(startX, startY, endX, endY)
            } else if (view == mViewPager) {
                view.layout(0, 0, width, height)
            } else {
                view.layout(0, 0, right - left, bottom - top)
            }
        }
    }

    /**
     * Adds the indicator as the last child on first need, sized to the current item count.
     */
    private fun updateIndicatorVisible() {
        if (mIndicatorVisible) {
            if (null == mIndicatorView) {
                mIndicatorView = InnerIndicatorView(context).also { it.duration = mItemCount; addView(it) }
            }
            mIndicatorView?.show()
        } else {
            mIndicatorView?.hide()
        }
    }

    /**
     * Repeating the current value does nothing.
     */
    fun setIndicatorVisible(visible: Boolean) {
        if (mIndicatorVisible == visible) {
            return
        }
        mIndicatorVisible = visible
        updateIndicatorVisible()
    }

    /**
     * Only used when a page is instantiated, so pages already on screen keep the views from the
     * previous helper until the list changes.
     */
    fun setItemHelper(helper: ItemHelper) {
        mItemHelper = helper
    }

    fun <T : IBean> setList(list: List<T>, index: Int = 0) {
        // The timer is cancelled before the swap, so no advance can fire against the old page
        // list.
        stopLoop()
        mAdapter.changeList(list) {
            mItemCount = it
            mIndicatorView?.duration = it
            // An empty list leaves auto-advance stopped.
            if (0 == mItemCount) {
                return@changeList
            }
            // In loop mode page 0 is the leading padding page, so real item index sits on page index + 1.
            mViewPager.setCurrentItem(if (mIsLoop) index + 1 else index, false)
            startLoop()
        }
    }

    /**
     * Convenience for plain URLs; always starts at item 0.
     */
    fun setUrls(list: List<String>) {
        setList(list.map { Bean(it) })
    }

    fun setScrollTime(scrollTime: Int) {
        mScrollTime = scrollTime
    }

    internal fun startLoop() {
        mDelayHandler.start()
    }

    internal fun stopLoop() {
        mDelayHandler.cancel()
    }

    /**
     * Attaching and detaching start and stop the timer, so no advance messages are posted while
     * the view is off the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }
}
