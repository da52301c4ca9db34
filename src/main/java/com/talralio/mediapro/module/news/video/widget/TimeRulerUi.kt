/*
 * Draws a horizontal time ruler: evenly spaced tick marks with time labels, a fixed indicator at
 * the centre or left edge, and optionally the current value above it with a trailing "ms"
 * remainder. The constructor reads styled attributes into sizes, colours and paints, and stores
 * the value range in the shared ScrollerObserverData. Touch and fling handling go through the
 * IScrollerObserver helper functions, which receive this view with its Scroller and
 * VelocityTracker, and computeScroll forwards each frame to them. Each onDraw reads value, offset,
 * spacing and totalLine from that data object. setup and update both write it and then request a
 * redraw.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.HHHMMSS
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.interfaces.IScrollerObserver
import com.talralio.mediapro.module.news.video.interfaces.IScrollerObserverListener
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.interfaces.iScrollerObserver2ComputeScroll
import com.talralio.mediapro.module.news.video.interfaces.iScrollerObserverOnTouchEvent
import com.talralio.mediapro.module.news.video.interfaces.iScrollerObserverPostUpdatingEvent
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * The view is its own scroller observer: it supplies the data, Scroller and VelocityTracker that
 * the shared helpers work on, and reports itself as the Ruler kind.
 */
class TimeRulerUi : View, IScrollerObserver {
    /** 控件的长 */
    private var mWidth: Int = 0
    /** 控件的高 */
    private var mHeight: Int = 0
    /** 数字和刻度放大比例 */
    private var mSizeScale = 1.0f

    /** 尺子型号-相对应控件 */
    var size = SIZE_LARGE
        set(value) {
            field = value
            // Any size other than SIZE_LARGE uses 0.5, which halves tick end points, label y
            // positions and the label text size before its 10sp floor.
            mSizeScale = if (value == SIZE_LARGE) 1.0f else 0.5f
        }
    /** Cap  */
    private var mStrokeCap = BUTT
    /** 屏幕宽度  */
    private val mScreenWidth = resources.displayMetrics.widthPixels
    /** 刻度画笔 */
    private var mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 结果文本画笔 */
    private var mResultTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 单位文本画笔 */
    private var mUnitTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 文本画笔 */
    private val mScaleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 指标画笔 */
    private var mIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 指标颜色 */
    private var mIndicatorColor = Color.WHITE
    /** 刻度文本颜色 */
    private var mScaleTextColor = Color.WHITE
    /** 结果文本颜色 */
    private var mResultTextColor = Color.WHITE
    /** 单位文本颜色 */
    private var mUnitTextColor = Color.WHITE

    /** 最小线颜色 */
    private var mMinLineColor = Color.WHITE
    /** 最大线颜色 */
    private var mMaxLineColor = Color.WHITE
    /** 中间线颜色 */
    private var mMiddleLineColor = Color.WHITE
    /** 最小线高度 */
    private var mMinLineHeight = 0
    /** 最大线高度 */
    private var mMaxLineHeight = 0
    /** 中间线高度 */
    private var mMiddleLineHeight = 0
    /** 最小线宽度 */
    private var mMinLineWidth = 0
    /** 中间线宽度 */
    private var mMiddleLineWidth = 0
    /** 最大线宽度 */
    private var mMaxLineWidth = 0
    /** 指标-线宽 */
    private var mIndicatorWidth = 0
    /** 指标-线高 */
    private var mIndicatorHeight = 0
    /** 刻度尺起始位置 */
    var srcLocation = SRC_LOCATION_CENTER
    /** 指标风格 */
    var indicatorType = INDICATOR_TRIANGLE
    /** 刻度文本大小 */
    private var mScaleTextSize = 0
    /** 刻度里与文本相距多高 */
    private var mTextMarginTop = 0
    /** 结果文本大小 */
    private var mResultTextSize = 0
    /** 单位文本大小 */
    private var mUnitTextSize = 0
    /** 是否显示单位文本 */
    var isShowUnit = false
    /** 单位文本 */
    private var unit: String? = null
    /** 是否显示结果文本 */
    var isShowResult = false
    /** 透明度，重叠处理 */
    private var mAlphaEnable = false
    /** 是否禁用 */
    var disabled = false

    /**
     * Holds value, range, perSpan, spacing, offset and totalLine; every draw reads it, and setup
     * and update write it.
     */
    override var iScrollerObserverData: ScrollerObserverData = ScrollerObserverData()
    override var iScrollerObserverListener: IScrollerObserverListener? = null
    /** 滚动条 */
    override val iScrollerObserverScroller = Scroller(context)
    /** 触摸对象 */
    override val iScrollerObserverVelocityTracker: VelocityTracker = VelocityTracker.obtain()
    /** 结果文本高度 */
    private var mResultHeight: Int = 0

    /**
     * Both short constructors chain to the three-argument one with defStyleAttr 0, so all
     * attribute reading happens in one place.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * 构造器
     *
     * @param context 　环境
     * @param attrs   值
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isInEditMode) {
            // All text and line colours default to white, so the editor preview gets a black
            // background to show them.
            setBackgroundColor(Color.BLACK)
        }
        // Every read below falls back to a companion constant or to the field's own initial value;
        // the TypedArray is recycled once all reads are done.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.TimeRulerUi, defStyleAttr, 0)
        // Value, max and min all default to 0 when the attributes are absent.
        iScrollerObserverData.value = a.getInt(R.styleable.TimeRulerUi_rv_defaultValue, DEFAULT_VALUE)
        iScrollerObserverData.maxValue = a.getInt(R.styleable.TimeRulerUi_rv_maxValue, MAX_VALUE)
        iScrollerObserverData.minValue = a.getInt(R.styleable.TimeRulerUi_rv_minValue, MIN_VALUE)
        // Value covered by one tick step; with the default 100, tick index 10 is labelled minValue
        // + 1000.
        iScrollerObserverData.perSpan = a.getFloat(R.styleable.TimeRulerUi_rv_spanValue, SPAN_VALUE)
        // 刻度之间的间距
        iScrollerObserverData.spacing = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_itemSpacing, context.dip(6))
        // 刻度最大高度
        mMaxLineHeight = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_maxLineHeight, context.dip(ITEM_MAX_HEIGHT.toFloat()))
        // 刻度最小高度
        mMinLineHeight = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_minLineHeight, context.dip(ITEM_MIN_HEIGHT.toFloat()))
        // 刻度中高度
        mMiddleLineHeight = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_middleLineHeight, context.dip(ITEM_MIDDLE_HEIGHT.toFloat()))
        // 刻度最小宽度
        mMinLineWidth = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_minLineWidth, context.dip(ITEM_MIN_WIDTH.toFloat()))
        // 刻度中宽度
        mMiddleLineWidth = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_middleLineWidth, context.dip(ITEM_MIDDLE_WIDTH.toFloat()))
        // 刻度最大宽度
        mMaxLineWidth = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_maxLineWidth, context.dip(ITEM_MAX_WIDTH.toFloat()))
        // 刻度最大线颜色
        mMaxLineColor = a.getColor(R.styleable.TimeRulerUi_rv_maxLineColor, mMaxLineColor)
        // 刻度中线颜色
        mMiddleLineColor = a.getColor(R.styleable.TimeRulerUi_rv_middleLineColor, mMiddleLineColor)
        // 刻度最小线颜色
        mMinLineColor = a.getColor(R.styleable.TimeRulerUi_rv_minLineColor, mMinLineColor)
        // 指标线颜色
        mIndicatorColor = a.getColor(R.styleable.TimeRulerUi_rv_indcatorColor, mIndicatorColor)
        // 指标线宽度
        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_indcatorWidth, context.dip(INDICATOR_WIDTH.toFloat()))
        // 指标线高度
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_indcatorHeight, context.dip(INDICATOR_HEIGHT.toFloat()))
        // 指标风格
        indicatorType = a.getInt(R.styleable.TimeRulerUi_rv_indcatorType, INDICATOR_TRIANGLE)
        // 刻度文本颜色
        mScaleTextColor = a.getColor(R.styleable.TimeRulerUi_rv_scaleTextColor, mScaleTextColor)
        // 刻度文本大小
        mScaleTextSize = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_scaleTextSize, context.sp(12))
        // 刻度与文本的间距
        mTextMarginTop = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_textMarginTop, context.dip(8))
        // 结果文本颜色
        mResultTextColor = a.getColor(R.styleable.TimeRulerUi_rv_resultTextColor, mResultTextColor)
        // 结果文本大小
        mResultTextSize = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_resultTextSize, context.sp(16))
        // 单位文本颜色
        mUnitTextColor = a.getColor(R.styleable.TimeRulerUi_rv_unitTextColor, mUnitTextColor)
        // 单位文本大小
        mUnitTextSize = a.getDimensionPixelSize(R.styleable.TimeRulerUi_rv_unitTextSize, context.sp(14))
        // 是否显示单位文本
        isShowUnit = a.getBoolean(R.styleable.TimeRulerUi_rv_showUnit, true)
        // 单位文本
        unit = a.getString(R.styleable.TimeRulerUi_rv_unit)
        // 是否显示结果文本
        isShowResult = a.getBoolean(R.styleable.TimeRulerUi_rv_showResult, true)
        // 透明度
        mAlphaEnable = a.getBoolean(R.styleable.TimeRulerUi_rv_alphaEnable, false)
        // 笔头样式
        this.mStrokeCap = a.getInt(R.styleable.TimeRulerUi_rv_strokeCap, 0)
        // Must come after the last attribute read, since a recycled TypedArray cannot be read
        // again.
        a.recycle()

        // 认为是一次fling的最小速度
        iScrollerObserverData.minVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
        // 刻度文本
        mScaleTextPaint.textSize = mScaleTextSize.toFloat()
        mScaleTextPaint.color = mScaleTextColor
        mScaleTextPaint.isAntiAlias = true
        // mScaleTextHeight is declared below this constructor, but Kotlin runs property
        // initializers before a secondary constructor's body, so this value is not reset to 0f.
        mScaleTextHeight = getFontHeight(mScaleTextPaint)
        // 中间-结果文本
        mResultTextPaint.textSize = mResultTextSize.toFloat()
        mResultTextPaint.color = mResultTextColor
        mResultTextPaint.isAntiAlias = true
        // The result text is fully opaque, while the unit text below uses alpha 232.
        mResultTextPaint.alpha = 255
        mResultTextHeight = getFontHeight(mResultTextPaint)
        // 右边-单位文本
        if (isShowUnit) {
            // The unit paint is set up only if units are shown at construction; otherwise
            // mUnitTextHeight stays 0 and the top band uses the result text height alone.
            mUnitTextPaint.textSize = mUnitTextSize.toFloat()
            mUnitTextPaint.color = mUnitTextColor
            mUnitTextPaint.isAntiAlias = true
            mUnitTextPaint.alpha = 232
            mUnitTextHeight = getFontHeight(mUnitTextPaint)
        }

        // 刻度线样式
        when (mStrokeCap) {
            // Any value other than BUTT, ROUND or SQUARE leaves the paint's default cap.
            ROUND -> mLinePaint.strokeCap = Paint.Cap.ROUND
            BUTT -> mLinePaint.strokeCap = Paint.Cap.BUTT
            SQUARE -> mLinePaint.strokeCap = Paint.Cap.SQUARE
        }
        mLinePaint.isAntiAlias = true
        // 指标画笔
        mIndicatorPaint.strokeWidth = mIndicatorWidth.toFloat()
        mIndicatorPaint.isAntiAlias = true
        // No style is set, so Paint's default FILL applies: the triangle indicator is filled,
        // while the line indicator uses strokeWidth.
        mIndicatorPaint.color = mIndicatorColor
        // 标识样式
        when (mStrokeCap) {
            // The indicator takes the same cap style as the ticks, with the same fallback for
            // unknown values.
            ROUND -> mIndicatorPaint.strokeCap = Paint.Cap.ROUND
            BUTT -> mIndicatorPaint.strokeCap = Paint.Cap.BUTT
            SQUARE -> mIndicatorPaint.strokeCap = Paint.Cap.SQUARE
        }
        if (isInEditMode) {
            // Only the editor preview calls setup from the constructor, using the attribute
            // values, so it has a range to draw.
            setup(iScrollerObserverData.value, iScrollerObserverData.minValue, iScrollerObserverData.maxValue, iScrollerObserverData.perSpan)
        }
    }

    /** 字体高度 */
    private var mScaleTextHeight = 0f
    /** 字体高度 */
    private var mResultTextHeight = 0f
    /** 字体高度 */
    private var mUnitTextHeight = 0f
    /**
     * 文本高度
     *
     * @param paint 　画笔
     * @return 文本高度
     */
    private fun getFontHeight(paint: Paint): Float {
        val fm = paint.fontMetrics
        // Ascent is negative, so this is the full line height; for example, ascent -28 and descent
        // 7 give 35.
        return fm.descent - fm.ascent
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width or height is ignored, which keeps the previous size for the tick and anchor
        // calculations.
        if (w > 0 && h > 0) {
            mWidth = w
            mHeight = h
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Top band above the ticks, recomputed each draw. When the result is shown it is the
        // taller of the result and unit text plus 20 px, so heights 21 and 19 give 41. Otherwise
        // it is half the indicator width.
        mResultHeight = if (isShowResult)
            ((if (mResultTextHeight > mUnitTextHeight) mResultTextHeight else mUnitTextHeight).toInt() + 20)
        else
            (mIndicatorWidth / 2)
        // 刻度尺与数字
        toDrawScaleAndNum(canvas)
        // 指标线
        toDrawIndicator(canvas)
        // 结果显示
        if (isShowResult) {
            // The current value is formatted through HHHMMSS and drawn centred over the anchor x.
            toDrawResult(canvas, iScrollerObserverData.value.HHHMMSS)
        }
    }

    /**
     * 绘制指标
     *
     * @param canvas 画布
     */
    private fun toDrawIndicator(canvas: Canvas) {
        val mWidthSrc = toCalculateSrcX()
        if (indicatorType == INDICATOR_LINE) {
            // The line indicator runs from the bottom of the top band down mIndicatorHeight
            // pixels.
            val startY = mResultHeight.toFloat()
            val stopY = mResultHeight + mIndicatorHeight
            canvas.drawLine(mWidthSrc.toFloat(), startY, mWidthSrc.toFloat(), stopY.toFloat(), mIndicatorPaint)
        } else if (indicatorType == INDICATOR_TRIANGLE) {
            val path = Path()
            // A downward triangle two spacings wide, from y = mMinLineHeight + 2 to a point at
            // mMinLineHeight + 12 under the anchor. It is placed by mMinLineHeight alone, not by
            // mResultHeight.
            path.moveTo(mWidthSrc.toFloat() - iScrollerObserverData.spacing, mMinLineHeight + 2f)
            path.lineTo(iScrollerObserverData.spacing + mWidthSrc.toFloat(), mMinLineHeight + 2f)
            path.lineTo(mWidthSrc.toFloat(), mMinLineHeight + 12f)
            path.close()
            canvas.drawPath(path, mIndicatorPaint)
        }
    }

    /**
     * 刻度尺
     *
     * @param canvas 画布
     */
    private fun toDrawScaleAndNum(canvas: Canvas) {
        val mWidthSrc = toCalculateSrcX()
        var start: Int
        var end: Int
        if (srcLocation == SRC_LOCATION_CENTER) {
            // 默认从中间开始
            val value = iScrollerObserverData.value * 1.0f / iScrollerObserverData.perSpan
            start = value.toInt() - mWidthSrc / iScrollerObserverData.spacing
            end = value.toInt() + mWidthSrc / iScrollerObserverData.spacing
        } else {
            // 默认从起始
            start = 0
            // Start mode walks from index 0 over the view width plus screen width; for example,
            // (1080 + 1080) / 18 gives indices 0 to 120.
            end = (mWidth + mScreenWidth) / iScrollerObserverData.spacing
        }
        // Label shown for ticks whose index falls outside 0..totalLine.
        val text = "--:--"
        if (size == SIZE_MIDDLE) {
            Log.e("TimeRulerUi", "start: " + start + ", end: " + end + ", width: " + mWidth + " " + this.width)
        }
        while (start <= end) {
            // offset shifts every tick together. With offset -270, anchor 540, spacing 18 and
            // index 15, the tick lands at x = -270 + 540 + 270 = 540, right under the anchor.
            val lineX = iScrollerObserverData.offset + mWidthSrc.toFloat() + iScrollerObserverData.spacing * start
            // Ticks outside the view are skipped. start must still be increased before continue,
            // or the loop would never end.
            if (lineX < 0 || lineX > mWidth) {
                start++
                continue
            }
            // 设置刻度线最大值
            var height: Float
            // Every 10th index is long and every 5th is medium. Kotlin's % keeps the sign, so -10
            // and -5 also count as long and medium.
            if (start % 10 == 0) {
                height = mMaxLineHeight.toFloat()
                // mLinePaint is shared by all ticks, so colour and width are set again on every
                // pass.
                mLinePaint.color = mMaxLineColor
                mLinePaint.strokeWidth = mMaxLineWidth.toFloat()
            } else if (start % 5 == 0) {
                height = mMiddleLineHeight.toFloat()
                mLinePaint.color = mMiddleLineColor
                mLinePaint.strokeWidth = mMiddleLineWidth.toFloat()
            } else {
                height = mMinLineHeight.toFloat()
                mLinePaint.color = mMinLineColor
                mLinePaint.strokeWidth = mMinLineWidth.toFloat()
            }
            // 透明度处理
            val alpha = if (mAlphaEnable) {
                // Fade mode: alpha falls with the square of the distance from the anchor. With
                // span 540, a tick at 810 gives ratio 1 - 270/540 = 0.5 and alpha 63. The span is
                // at least 1, so the division never uses zero.
                val span = (if (mWidthSrc > 0) mWidthSrc else mWidth).coerceAtLeast(1)
                val ratio = 1 - Math.abs(lineX - mWidthSrc) / span
                (255 * ratio * ratio).toInt()
            } else {
                // Without fading, out-of-range ticks are dimmed to 100. In-range ticks on a
                // smaller ruler get 255 × 0.5 = 127, and on a large ruler they stay opaque.
                if (start < 0 || start > iScrollerObserverData.totalLine) {
                    100
                } else if (size != SIZE_LARGE) {
                    (255 * mSizeScale).toInt()
                } else {
                    255
                }
            }
            mLinePaint.alpha = alpha
            // Label size is the scaled size with a 10sp floor. For example, 12sp scaled by 0.5
            // would be 6sp, so 10sp is used.
            mScaleTextPaint.textSize = context.sp(10).toFloat().coerceAtLeast(mScaleTextSize * mSizeScale)
            mScaleTextPaint.alpha = alpha
            val startY = mResultHeight.toFloat()
            // On smaller rulers the whole end point, band included, is scaled, while the start
            // point stays at the band's bottom.
            val stopY = if (size == SIZE_LARGE) (mResultHeight + height) else (mResultHeight + height) * mSizeScale
            canvas.drawLine(lineX, startY, lineX, stopY, mLinePaint)
            // 刻度文字
            if (start % 10 == 0) {
                // An in-range label shows minValue + index × perSpan as an Int through HHHMMSS.
                // For example, minValue 0, index 20 and perSpan 100 give 2000.
                val text = if (start < 0 || start > iScrollerObserverData.totalLine) text else (iScrollerObserverData.minValue + start * iScrollerObserverData.perSpan).toInt().HHHMMSS
                val textY = mResultHeight + height + mTextMarginTop + mScaleTextHeight
                // Subtracting half the measured width centres the label on its tick.
                val drawtext = lineX - mScaleTextPaint.measureText(text) / 2
                canvas.drawText(text, drawtext, textY * mSizeScale, mScaleTextPaint)
            }
            start++
        }
    }

    /**
     * 计算在中心开始还是从0开始计算
     *
     * @return 中心开始X位置
     */
    private fun toCalculateSrcX(): Int {
        // The anchor is the middle of the view in centre mode and the left edge otherwise; ticks,
        // indicator and result all use it.
        return if (srcLocation == SRC_LOCATION_CENTER) (mWidth / 2) else 0
    }

    /**
     * 结果显示
     *
     * @param canvas 画布
     * @param result 结果文本
     */
    private fun toDrawResult(canvas: Canvas, result: String) {
        val x = toCalculateSrcX().toFloat()
        // 绘制结果值
        canvas.drawText(result, x - mResultTextPaint.measureText(result) / 2,
            if (mResultTextHeight > mUnitTextHeight) mResultTextHeight else mUnitTextHeight, mResultTextPaint)
        // With units hidden, only the formatted value is drawn.
        if (!isShowUnit) return
        // 绘制毫秒数
        val vibrate = (iScrollerObserverData.value % 1000).toString() + "ms"
        canvas.drawText(vibrate, x + mResultTextPaint.measureText(result) / 2 + 10,
            if (mResultTextHeight > mUnitTextHeight) mResultTextHeight else mUnitTextHeight, mUnitTextPaint)
    }

    /**
     * Tells the shared scroller helpers that this observer is a ruler.
     */
    override val iScrollerObserverENUM: ScrollerObserverENUM
        get() = ScrollerObserverENUM.Ruler

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled ruler falls back to plain View handling, so drags no longer move the value.
        return if (disabled) {
            super.onTouchEvent(event)
        } else iScrollerObserverOnTouchEvent(event, this)
    }

    override fun computeScroll() {
        super.computeScroll()
        // The framework calls computeScroll while drawing, so each frame of a fling is passed on
        // to the shared helper.
        iScrollerObserver2ComputeScroll(this)
    }

    /**
     * 更新数据集合
     *
     * @param data 观察者数据集合
     */
    fun update(data: ScrollerObserverData) {
        // Copies the given data into this view's own object. postInvalidate can be called from
        // threads other than the UI thread.
        iScrollerObserverData.copy(data)
        postInvalidate()
    }

    /**
     * 准备开始滚动
     *
     * @param defaultValue 默认数
     * @param minValue     最小数
     * @param maxValue     最大数
     * @param perSpanValue 每一增加
     */
    fun setup(defaultValue: Int, minValue: Int, maxValue: Int, perSpanValue: Float) {
        Log.e("TimeRulerUi", "min: " + minValue + ", max: " + maxValue + ", def: " + defaultValue + " " + (size == SIZE_MIDDLE))
        // The data is initialised before the redraw and before the update event, so both see the
        // new range and value.
        iScrollerObserverData.initialize(defaultValue, minValue, maxValue, perSpanValue)
        invalidate()
        // The ruler is made visible here, even if it was hidden before setup.
        visibility = View.VISIBLE
        iScrollerObserverPostUpdatingEvent(this)
    }

    /**
     * BUTT, ROUND and SQUARE match the strokeCap attribute's ints (0 is the default). The
     * indicator and location ids are compared with indicatorType and srcLocation.
     */
    companion object {
        /** 大型  */
        const val SIZE_LARGE = 2
        /** 中型  */
        const val SIZE_MIDDLE = 1
        /** 默认  */
        const val BUTT = 0
        /** 圆角  */
        const val ROUND = 1
        /** 方角  */
        const val SQUARE = 2
        /** 默认值  */
        const val DEFAULT_VALUE = 0
        /** 最大值  */
        const val MAX_VALUE = 0
        /** 最小值  */
        const val MIN_VALUE = 0
        /** 每格跨度  */
        const val SPAN_VALUE = 100.0f
        /** 指标线宽度 */
        const val INDICATOR_WIDTH = 2
        /** 指标线高度 */
        const val INDICATOR_HEIGHT = 38
        /** 指标，线 */
        const val INDICATOR_LINE = 1
        /** 指标，三角形 */
        const val INDICATOR_TRIANGLE = 2
        /** 从中间开始 */
        const val SRC_LOCATION_CENTER = 1
        /** 从起始开始 */
        const val SRC_LOCATION_START = 2
        /** 刻度线默认宽度-短  */
        const val ITEM_MIN_WIDTH = 1
        /** 刻度线默认宽度-中  */
        const val ITEM_MIDDLE_WIDTH = 1
        /** 刻度线默认宽度-长  */
        const val ITEM_MAX_WIDTH = 2
        /** 刻度线默认高度-短  */
        const val ITEM_MIN_HEIGHT = 20
        /** 刻度线默认高度-中  */
        const val ITEM_MIDDLE_HEIGHT = 28
        /** 刻度线默认高度-长  */
        const val ITEM_MAX_HEIGHT = 36
    }
}
