/*
 * A vertical wheel picker that shows one column of integers (years, months, days of the month,
 * weekdays, hours, minutes or seconds) and lets the user drag or fling to pick one.
 * setCurrentMillis loads a timestamp into a Calendar, resetTimeInts fills mIntArray with that
 * column's range, and setCurrentValue points mCurrentIndex at the value taken from the time. Drags
 * feed doScroll, which builds up a pixel offset and turns each whole item height into an index
 * step through setCurrentItem. Flings and snapping run on a Scroller that InnerAnimationHandler
 * polls until justify settles the offset. Changed listeners get old and new values; scrolling
 * listeners get start and end events.
 */
package com.alribex.library.widget.date

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller

import androidx.core.content.ContextCompat

import com.alribex.library.R
import com.alribex.library.widget.date.listener.KWheelChangedListener
import com.alribex.library.widget.date.listener.KWheelScrollingListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone

import org.jetbrains.anko.sp

/**
 * Wheel View
 */
class KWheelView : View {

    companion object {
        /**
         * Every calendar read and value format below uses this fixed GMT+8 zone, not the device
         * zone.
         */
        private val mZone = TimeZone.getTimeZone("GMT+8:00")

        const val TYPE_YEAR = 1
        const val TYPE_MONTH = 2
        const val TYPE_DATE = 5
        const val TYPE_DAY = 7
        const val TYPE_HOUR = 11
        const val TYPE_MINUTE = 12
        const val TYPE_SECOND = 13

        /**
         * 获取具体时间并以整形返回
         */
        private fun getTime(type: Int, calendar: Calendar): Int {
            // Calendar.MONTH counts from zero, so one is added: March reads as 2 and is returned
            // as 3. Other fields are returned as read.
            return calendar.run {
                val time = get(type)
                if (type == Calendar.MONTH) {
                    time + 1
                } else {
                    time
                }
            }
        }

        /**
         * Resizes the value array if needed and fills it with consecutive values from start.
         *
         * @param size the size of array.
         */
        private fun resetArray(view: KWheelView, start: Int, size: Int) {
            // resize array
            if (size != view.mIntArray.size) {
                // A new array is made only when the size changes, so going from 30 to 31 days
                // reallocates, but a second 31-day fill reuses the array.
                view.mIntArray = IntArray(size)
            }
            // filling item values

            for (i in 0 until size) {
                // Values are consecutive from start, e.g. start 1 with size 3 gives 1, 2, 3.
                view.mIntArray[i] = start + i
            }
        }
    }

    /**
     * 刷新时分秒的显示内容时使用到
     */
    private var mCalendar: Calendar = Calendar.getInstance(mZone)

    /**
     * Scrolling animation handler messages
     */
    private val MESSAGE_SCROLL = 0
    private val MESSAGE_JUSTIFY = 1

    /**
     * Scrolling duration
     */
    private val SCROLLING_DURATION = 400

    /**
     * Minimum delta for scrolling
     */
    private val MIN_DELTA_FOR_SCROLLING = 1

    /**
     * Animation handler
     */
    private val mAnimationHandler = InnerAnimationHandler()

    /**
     * Last y reported by the Scroller, so each animation tick applies only the change since the
     * previous tick.
     */
    private var mLastScrollY = 0

    /**
     * Pixel shift of the wheel inside the current item. onDraw adds it to every row's y, and
     * doScroll moves whole item heights out of it into index changes.
     */
    private var mScrollingOffset = 0

    /**
     * Set from startScrolling until finishScrolling, so listeners hear one start and one end per
     * movement. It also changes how doScroll handles the array edges.
     */
    private var isScrollingPerformed = false

    private val mGestureDetector = GestureDetector(context, InnerDetectorListener())

    private val mChangedListeners = LinkedList<KWheelChangedListener>()

    private val mScrollingListeners = LinkedList<KWheelScrollingListener>()

    private var mType: KWheelType = KWheelType.Year

    /**
     * Values shown by the wheel, in display order. mCurrentIndex points into this array.
     */
    private var mIntArray: IntArray = intArrayOf()

    /**
     * -1 means "now": setCurrentMillis reads the clock instead of a stored time.
     */
    private var mCurrentMillis = -1L

    private var mCurrentValue = -1

    private var mCurrentIndex = -1

    /**
     * Year and month are read from the calendar so resetTimeInts can size the year range and the
     * days of the month.
     */
    private var mCurrentYear = -1

    private var mCurrentMonth = -1

    /**
     * Count of visible items
     */
    private var mItemCount = 7

    /**
     * true：首尾相连
     * false：一般滑动
     */
    private var mIsCyclic = true

    /**
     * 选中项显示内容格式
     */
    private var mTextFormat = ""

    /**
     * 字号
     */
    private var mTextSize = 14f

    /**
     * Center highlight paint
     */
    private val mCenterPaint = Paint()

    /**
     * Item paint
     */
    private var mItemPaint: TextPaint

    /**
     * Top and bottom shadows colors
     */
    private var mTopShadow: GradientDrawable

    private var mBottomShadow: GradientDrawable

    private var itemHeight = 60

    /**
     * Scrolling
     */
    private var mScroller: Scroller

    /**
     * Constructor
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // XML attributes override the defaults: year type, 7 items, 60 px rows and 14sp text.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KWheelView)
        val type = typedArray.getInt(R.styleable.KWheelView_type, TYPE_YEAR)
        mType = KWheelType.typeOf(type)
        mItemCount = typedArray.getInt(R.styleable.KWheelView_itemCount, mItemCount)
        itemHeight = typedArray.getDimensionPixelSize(R.styleable.KWheelView_itemHeight, itemHeight)
        mTextSize = typedArray.getDimension(R.styleable.KWheelView_android_textSize, sp(mTextSize).toFloat())
        typedArray.recycle()
        // Must run after mType is read, because the format string depends on the type.
        updateTextFormat()

        // text paint
        mItemPaint = getTextPaint()

        // center color
        mCenterPaint.color = ContextCompat.getColor(context, R.color.k_wheel_view_center)
        mCenterPaint.style = Paint.Style.FILL

        // shadow color
        val shadows = intArrayOf(
            ContextCompat.getColor(context, R.color.k_wheel_view_color_1),
            ContextCompat.getColor(context, R.color.k_wheel_view_color_2)
        )
        mTopShadow = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadows)
        mBottomShadow = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadows)

        mGestureDetector.setIsLongpressEnabled(false)
        mScroller = Scroller(context)
        // Loads the current time, so a new wheel fills its array and starts on today's value.
        setCurrentMillis(-1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height: Int
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // An EXACTLY height is used as given. Otherwise the wheel asks for item count × item
        // height, e.g. 7 × 60 = 420 px, capped by an AT_MOST limit.
        height = if (mode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            val desired = mItemCount * itemHeight
            if (mode == MeasureSpec.AT_MOST) {
                Math.min(desired, MeasureSpec.getSize(heightMeasureSpec))
            } else {
                desired
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //Draw the selected item center
        canvas.drawRect(
            0f,
            (height / 2 - itemHeight / 2).toFloat(),
            width.toFloat(),
            (height / 2 + itemHeight / 2).toFloat(),
            mCenterPaint
        )
        // One extra row is drawn above and below the visible window so rows sliding in are painted
        // while scrolling. With index 10 and 7 items, rows 6 through 14 are drawn.
        val currentIndex = mCurrentIndex
        val currentItem: Int = currentIndex - (mItemCount / 2)
        val startItem = currentItem - 1
        val endItem = startItem + mItemCount + 2

        val arraySize = mIntArray.size
        // paint
        val paint = mItemPaint
        val width: Int = measuredWidth
        val height: Int = measuredHeight
        canvas.save()
        for (currentItem in startItem until endItem) {
            var index: Int = currentItem
            if (mIsCyclic) {
                // In cyclic mode indices wrap, e.g. -1 with 12 values becomes 11. In non-cyclic
                // mode an out-of-range row draws an empty string.
                index = (currentItem + arraySize) % arraySize
            }
            val string =
                if (index in 0 until arraySize) String.format(mTextFormat, mIntArray[index]) else ""

            //y方向偏移系数 使之在竖直方向居中
            val fontMetrics = paint.fontMetrics
            // Ascent is negative, so subtracting diff / 2 centers the glyph box inside its row.
            val diff = (fontMetrics.descent + fontMetrics.ascent + fontMetrics.leading - itemHeight)
            // The selected row's top lands at (items / 2) × itemHeight, e.g. 3 × 60 = 180. This
            // matches the highlight band from 180 to 240 when the height is 420.
            val y =
                (currentItem - startItem - 1) * itemHeight - diff / 2 + mScrollingOffset

            //居中
            canvas.drawText(string, (width / 2).toFloat(), y.toFloat(), paint)

        }
        canvas.restore()

        // draw top half shadow
        canvas.save()
        // The two gradients cover the space above and below the highlight band and leave the band
        // itself clear.
        mTopShadow.setBounds(0, 0, width, (height - itemHeight) / 2)
        mTopShadow.draw(canvas)

        // draw bottom half shadow
        mBottomShadow.setBounds(
            0,
            (height / 2 + itemHeight / 2),
            width,
            height
        )
        mBottomShadow.draw(canvas)

        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // If the detector does not consume the up event (no fling started), the wheel snaps at
        // once. Returning true keeps the rest of the gesture coming to this view.
        if (!mGestureDetector.onTouchEvent(event) && event.action == MotionEvent.ACTION_UP) {
            justify()
        }
        return true
    }

    private fun doScroll(delta: Int) {
        mScrollingOffset += delta
        // Division truncates toward zero: an offset of 130 with 60 px items is 2 steps. Because
        // pos subtracts it, dragging down moves to earlier values, and 10 px is left as offset.
        var itemsCount = mScrollingOffset / itemHeight

        val pos = mCurrentIndex - itemsCount
        var newIndex = pos
        var itemCount: Int = mIntArray.size
        // Cyclic wheels wrap the index into range, e.g. -2 with 24 values becomes 22.
        if (mIsCyclic && itemCount > 0) {
            while (newIndex < 0) {
                newIndex += itemCount
            }
            newIndex %= itemCount
        } else if (isScrollingPerformed) {
            // During a gesture the index stops at the first or last item. itemsCount shrinks to
            // the steps actually taken, so the rest of the drag stays in the offset for justify to
            // pull back.
            if (newIndex < 0) {
                itemsCount = mCurrentIndex
                newIndex = 0
            } else if (newIndex >= itemCount) {
                itemsCount = mCurrentIndex - itemCount + 1
                newIndex = itemCount - 1
            }
        } else {
            // 不允许越界滑动
            newIndex = Math.max(newIndex, 0)
            newIndex = Math.min(newIndex, itemCount - 1)
        }
        // Saved because setCurrentItem zeroes mScrollingOffset through invalidateLayouts. The
        // remainder is worked out from this copy.
        val offset = mScrollingOffset
        if (newIndex != mCurrentIndex) {
            setCurrentItem(newIndex, false)
        } else {
            invalidate()
        }
        // update offset
        mScrollingOffset = offset - itemsCount * itemHeight

        // update offset
        if (mScrollingOffset > height) {
            mScrollingOffset = mScrollingOffset % height + height
        }
    }

    /**
     * When not cyclic, positions outside the array are ignored. A cyclic wheel wraps them, e.g. -1
     * with 60 values becomes 59.
     */
    private fun setCurrentItem(position: Int, animated: Boolean = false) {
        var newIndex = position
        val itemCount = mIntArray.size

        if (newIndex !in 0 until itemCount) {
            if (!mIsCyclic) {
                return
            }
            while (newIndex < 0) {
                newIndex += itemCount
            }
            newIndex %= itemCount
        }
        if (newIndex != mCurrentIndex) {
            if (animated) {
                // The animated path changes no index itself. scroll animates the offset, and
                // doScroll steps the index as whole items pass.
                val itemsToScroll = newIndex - mCurrentIndex
                scroll(itemsToScroll, SCROLLING_DURATION)
            } else {
                // The offset is cleared before the index changes, so the new value is drawn
                // centered.
                invalidateLayouts()

                val old: Int = mCurrentIndex
                mCurrentIndex = newIndex
                val oldVal = mIntArray[old]
                mCurrentValue = mIntArray[mCurrentIndex]
                Log.e("KWheelView", "oldVal: $oldVal, currentVal: $mCurrentValue")
                notifyChangedListeners(oldVal, mCurrentValue)
                invalidate()
            }
        }
    }

    private fun setNextMessage(message: Int) {
        // Only one animation message is pending at a time, so a scroll loop and a justify loop
        // never run together.
        clearMessages()
        mAnimationHandler.sendEmptyMessage(message)
    }

    private fun clearMessages() {
        mAnimationHandler.removeMessages(MESSAGE_SCROLL)
        mAnimationHandler.removeMessages(MESSAGE_JUSTIFY)
    }

    private fun justify() {
        mLastScrollY = 0
        // Snaps the leftover offset to a whole item. From 40 with 60 px items, more than half an
        // item away, offset becomes 40 − 61 = −21. The handler then pushes the offset to 61, one
        // step to the previous item plus 1 px. From 20 it returns to 0 instead.
        var offset = mScrollingOffset
        val needToIncrease = offset > 0 && mCurrentIndex < mIntArray.size ||
                offset < 0 && mCurrentIndex > 0
        val distance = Math.abs(offset.toFloat())
        if ((mIsCyclic || needToIncrease) && distance > itemHeight / 2f && distance < itemHeight) {
            offset += if (offset < 0) {
                itemHeight + 1
            } else {
                -itemHeight - 1
            }
        }
        // A leftover of 1 px or less is not animated; scrolling just ends.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            mScroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION)
            setNextMessage(MESSAGE_JUSTIFY)
        } else {
            finishScrolling()
        }
    }

    private fun startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true
            notifyScrollingListenersAboutStart()
        }
    }

    internal fun finishScrolling() {
        if (isScrollingPerformed) {
            notifyScrollingListenersAboutEnd()
            isScrollingPerformed = false
        }
        // Clears any leftover offset and redraws the settled wheel.
        invalidateLayouts()
        invalidate()
    }

    /**
     * Animates by itemsToScroll whole items from the current offset. The handler turns the rising
     * y into negative deltas, so scroll(2) moves the index forward by two. A finished
     * MESSAGE_SCROLL run then goes through justify.
     */
    fun scroll(itemsToScroll: Int, time: Int) {
        mScroller.forceFinished(true)
        mLastScrollY = mScrollingOffset
        val offset = itemsToScroll * itemHeight
        mScroller.startScroll(0, mLastScrollY, 0, offset - mLastScrollY, time)
        setNextMessage(MESSAGE_SCROLL)
        startScrolling()
    }

    private fun invalidateLayouts() {
        mScrollingOffset = 0
    }

    private fun notifyScrollingListenersAboutStart() {
        for (listener in mScrollingListeners) {
            listener.onScrollingStarted(this)
        }
    }

    private fun notifyScrollingListenersAboutEnd() {
        for (listener in mScrollingListeners) {
            listener.onScrollingFinished(this)
        }
    }

    private fun notifyChangedListeners(oldValue: Int, newValue: Int) {
        for (listener in mChangedListeners) {
            listener.onChanged(this, oldValue, newValue)
        }
    }

    /**
     * The list allows duplicates: a listener added twice is notified twice, and remove drops one
     * entry.
     */
    fun addChangingListener(listener: KWheelChangedListener) {
        mChangedListeners.add(listener)
    }

    fun removeChangingListener(listener: KWheelChangedListener) {
        mChangedListeners.remove(listener)
    }

    fun addScrollingListener(listener: KWheelScrollingListener) {
        mScrollingListeners.add(listener)
    }

    fun removeScrollingListener(listener: KWheelScrollingListener) {
        mScrollingListeners.remove(listener)
    }

    private fun updateTextFormat() {
        // The chosen string is later passed to String.format with one Int for each row.
        mTextFormat = when (mType) {
            KWheelType.Year -> context.getString(R.string.k_format_year)
            KWheelType.Month -> context.getString(R.string.k_format_month)
            KWheelType.Date -> context.getString(R.string.k_format_date)
            KWheelType.Hour -> context.getString(R.string.k_format_hour)
            KWheelType.Minute -> context.getString(R.string.k_format_minute)
            KWheelType.Second -> context.getString(R.string.k_format_second)
            KWheelType.Day -> context.getString(R.string.k_format_day)
        }
        Log.e("KWheelView", "$mType $mTextFormat $mCurrentValue")
    }

    private fun getTextPaint(): TextPaint {
        TextPaint().apply {
            textSize = mTextSize
            strokeWidth = 0f
            // Center alignment makes the x of width / 2 in onDraw the middle of each text.
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
            color = Color.BLACK
            isAntiAlias = true
            return this
        }
    }

    private fun resetTimeInts() {
        val year = mCurrentYear
        val month = mCurrentMonth
        when (mType) {
            // Years run from 1970 to fifty past the current year: the size Y − 1970 + 51 ends the
            // array at Y + 50.
            KWheelType.Year -> resetArray(this, 1970, 50 + year - 1970 + 1)
            KWheelType.Month -> resetArray(this, 1, 12)
            KWheelType.Date -> when (month) {
                1, 3, 5, 7, 8, 10, 12 -> resetArray(this, 1, 31)
                4, 6, 9, 11 -> resetArray(this, 1, 30)
                else -> {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400,
                    // gives February 29 days.
                    var days = if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
                    resetArray(this, 1, days)
                }
            }
            KWheelType.Hour -> resetArray(this, 0, 24)
            KWheelType.Minute,
            KWheelType.Second -> resetArray(this, 0, 60)
            // Weekday values run from 0 to 6.
            KWheelType.Day -> resetArray(this, 0, 7)
        }
    }

    fun setItemCount(count: Int) {
        if (mItemCount == count) {
            return
        }
        // Only redraws. A changed count alters onDraw's row range and is used the next time
        // onMeasure runs.
        mItemCount = count
        invalidate()
    }

    fun getType(): KWheelType {
        return mType
    }

    fun setType(type: KWheelType) {
        if (mType == type)
            return
        mType = type
        // The old value is cleared and the stored time is reloaded, so the array and the selected
        // value fit the new type. A stored -1 again means now.
        mCurrentValue = -1
        setCurrentMillis(mCurrentMillis)
    }

    /**
     * 外部传值
     */
    fun setCurrentValue(value: Int) {
        Log.e("KWheelView", "setCurrentValue(value: $value) type is: $mType")
        mCurrentValue = value
        // A value that is not in the array selects the last entry, e.g. day 31 in a 30-day month
        // shows 30. Listeners are not notified here.
        mCurrentIndex = mIntArray.indexOf(value)
        if (mCurrentIndex == -1) {
            mCurrentIndex = mIntArray.size - 1
        }
        updateTextFormat()
        invalidate()
    }

    fun setIsCyclic(mIsCyclic: Boolean) {
        this.mIsCyclic = mIsCyclic
    }

    private fun toFormatVal(format: String): Int {
        // Formats the calendar time with the type's pattern in GMT+8 and parses the text as an
        // Int, so the pattern must yield digits only.
        return SimpleDateFormat(format, Locale.CHINESE).apply { timeZone = mZone }.format(mCalendar.time).toInt()

    }

    fun setCurrentMillis(millis: Long) {
        mCurrentMillis = millis
        if (millis == -1L) {
            mCalendar.timeInMillis = Date().time
        } else {
            mCalendar.timeInMillis = millis
        }
        // Year and month are read first because resetTimeInts sizes its ranges from them. The
        // array must be filled before setCurrentValue searches it.
        mCurrentYear = getTime(Calendar.YEAR, mCalendar)
        mCurrentMonth = getTime(Calendar.MONTH, mCalendar)

        resetTimeInts()
        setCurrentValue(toFormatVal(mType.format))
    }

    inner class InnerDetectorListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A touch during an animation stops the Scroller and drops pending messages, so the
            // finger takes over the wheel.
            return if (isScrollingPerformed) {
                mScroller.forceFinished(true)
                clearMessages()
                true
            } else {
                false
            }
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            startScrolling()
            // A downward finger movement gives a negative distanceY, so the delta is positive and
            // earlier values scroll in.
            doScroll((-distanceY).toInt())
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // The fling starts at the absolute pixel position index × itemHeight + offset, with
            // the velocity negated and halved. A non-cyclic wheel is bounded to 0 through size ×
            // itemHeight.
            mLastScrollY = mCurrentIndex * itemHeight + mScrollingOffset
            val maxY: Int = if (mIsCyclic) Int.MAX_VALUE else mIntArray.size * itemHeight
            val minY = if (mIsCyclic) -maxY else 0
            mScroller.fling(
                0, mLastScrollY, 0, (-velocityY).toInt() / 2, 0,
                0, minY, maxY
            )
            setNextMessage(MESSAGE_SCROLL)
            return true
        }
    }

    inner class InnerAnimationHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val scroller = mScroller
            scroller.computeScrollOffset()
            val currY = scroller.currY
            // Each tick applies only the change since the last tick as a doScroll delta, then
            // reposts itself until the Scroller ends.
            var delta = mLastScrollY - currY
            mLastScrollY = currY
            if (delta != 0) {
                doScroll(delta)
            }
            // Within 1 px of the target counts as finished, which avoids a tail of empty ticks.
            if (Math.abs(currY - scroller.finalY) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true)
            }
            if (!scroller.isFinished) {
                sendEmptyMessage(msg.what)
            } else if (msg.what == MESSAGE_SCROLL) {
                justify()
            } else {
                finishScrolling()
            }
        }
    }
}
