/*
 * Builds a vertical list of text rows on a white rounded card, with a small white triangle pointer
 * in a left strip near the bottom edge. setup measures every item to find one shared row width,
 * then adds a fixed-height row per item with dividers between them. getSize adds up those rows so
 * a popup can be sized before layout. onLayout fits the card and pointer to the view, onDraw
 * paints them, and row clicks go to the callback set through setCallback.
 */
package com.talralio.mediapro.core.popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import kotlin.math.max

class PopupListView<T: IPopupListItemData>(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int): LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mItemPaddingLRVal = dip(10)
    private val mItemPaddingTBVal = dip(5)
    /**
     * Shared width of every row; starts at 120dp and only grows as setup measures wider text.
     */
    private var mTextWidth: Int
    private val mTextSizePX: Float
    private val mDataList = mutableListOf<T>()
    private val mPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    /**
     * Width of the left pointer strip; the card starts here and the view's left padding equals it,
     * so rows never cover the pointer.
     */
    private val mLeftVal: Float = dip(6).toFloat()
    private val mCornerVal: Float = dip(5).toFloat()
    private val mRectF: RectF = RectF().apply {
        left = mLeftVal
    }
    /**
     * The pointer tip stays at x 0 while the other two corners sit on the card edge at x mLeftVal;
     * all three y values are set in onLayout.
     */
    private val mTrianglePoint1 = PointF()
    private val mTrianglePoint2 = PointF().apply {
        x = mLeftVal
    }
    private val mTrianglePoint3 = PointF().apply {
        x = mLeftVal
    }
    private val mTrianglePath = Path().apply {
        fillType = Path.FillType.EVEN_ODD
    }
    private val mTrianglePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var iPopupListCallback: IPopupListCallback<T>? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.TRANSPARENT)
        setPadding(mLeftVal.toInt(), 0, 0, 0)
        mTextWidth = dip(120)
        mTextSizePX = sp(12).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(mRectF, mCornerVal, mCornerVal, mPaint)
        // Rebuild the pointer triangle on every draw so earlier frames don't accumulate
        mTrianglePath.reset()
        mTrianglePath.moveTo(mTrianglePoint1.x, mTrianglePoint1.y)
        mTrianglePath.lineTo(mTrianglePoint2.x, mTrianglePoint2.y)
        mTrianglePath.lineTo(mTrianglePoint3.x, mTrianglePoint3.y)
        mTrianglePath.close()
        canvas.drawPath(mTrianglePath, mTrianglePaint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        mRectF.right = width.toFloat()
        mRectF.bottom = height.toFloat()
        // Offsets from the bottom keep the pointer near the lower edge at any height: tip 2.5dp
        // up, base from 11dp to 5dp up.
        mTrianglePoint1.y = height.toFloat() - dip(2.5f)
        mTrianglePoint2.y = height.toFloat() - dip(11f)
        mTrianglePoint3.y = height.toFloat() - dip(5f)
    }

    private fun toAddView(position: Int, data: T, gravity: Int, isLast: Boolean) {
        val view = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePX)
            text = data.iPopupListItemStr
            setPadding(mItemPaddingLRVal, 0, mItemPaddingLRVal, 0)
            setTextColor(Color.DKGRAY)
            this.gravity = gravity
            setHeight(dip(30))
            background = getSelectableItemBackground()
            // position and data are captured when the row is built, so the callback receives the
            // item exactly as it was passed to setup.
            setOnClickListener {
                iPopupListCallback?.iPopupListCallback(position, data)
            }
        }
        addView(view, toGenerateLayoutParams(
                mTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Dividers go only between rows: 1dp high with 1dp margins above and below, 3dp per
        // divider, which getSize counts.
        if (!isLast) {
            addView(View(context).apply {
                setBackgroundColor(Color.LTGRAY)
            }, toGenerateLayoutParams(
                    mTextWidth - dip(2), dip(1),
                    topMargin = dip(1), bottomMargin = dip(1)
            ))
        }
    }

    fun setup(list: List<T>, gravity: Int = Gravity.CENTER) {
        mDataList.clear()
        mDataList.addAll(list)
        val textPaint = TextPaint().apply {
            textSize = mTextSizePX
        }
        // Every item is measured before any row is added, so all rows get the final widest width.
        // Example at density 2: text of 140.3px plus 2 × 20px padding ceils to 181px, and against
        // the 240px floor mTextWidth stays 240.
        mDataList.forEach {
            val width = Math.ceil((textPaint.measureText(it.iPopupListItemStr)
                    + mItemPaddingLRVal * 2).toDouble()).toInt()
            mTextWidth = max(width, mTextWidth)
        }
        // isLast holds only for the final index, so n items get n-1 dividers.
        mDataList.forEachIndexed { index, t -> toAddView(index, t, gravity,
                index >= list.size - 1) }
    }

    fun setCallback(callback: IPopupListCallback<T>) {
        iPopupListCallback = callback
    }

    /**
     * Wraps the lambda in an IPopupListCallback so both overloads share one stored callback.
     */
    fun setCallback(callback: (Int, T) -> Unit) {
        setCallback(object : IPopupListCallback<T> {
            override fun iPopupListCallback(position: Int, data: T) {
                callback(position, data)
            }
        })
    }

    /**
     * Height is n rows of 30dp plus n-1 dividers of 1dp with a 1dp margin above and below, so 3
     * items give 96dp. Width adds the pointer strip.
     */
    fun getSize(): Size {
        val height = mDataList.size * dip(30) + (mDataList.size - 1) * dip(1) * 3
        return Size((mTextWidth + mLeftVal).toInt(), height)
    }
}
