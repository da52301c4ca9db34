/*
 * Shows an icon followed by a number in a horizontal row, optionally over a rounded shape in the
 * border color. The init block builds both child views first and then applies styled attributes
 * through the property setters, which write into those children. onMeasure sizes the two
 * rectangles from the measured size, and onDraw paints the shape from them before the children
 * draw on top. The number is stored only as the text view's text, which num parses back.
 */
package com.talralio.mediapro.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.talralio.mediapro.R
import com.alribex.library.anko.color
import com.alribex.library.anko2021.selectableItemBackground
import com.alribex.library.anko2021.toSetupForeground
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

class IconNumView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Left and top stay 0; onMeasure sets right and bottom to the measured size.
     */
    private val mBorderRectF = RectF()
    private val mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Corner radius used only by the pre-Q drawing path.
     */
    private val mBorderRadiusF = dip(5).toFloat()
    /**
     * Inset by 2 raw pixels, not dp, from the border rectangle, so on Q and later only the 2-pixel
     * ring between the two shapes is filled.
     */
    private val mFillRectF = RectF()

    /**
     * 填充的图片
     */
    private val mIconImgView: AppCompatImageView

    /**
     * 文字显示
     */
    private val mNumTxtView: TextView

    /**
     * 矩形框
     */
    private val mInnerRadii: FloatArray
    /**
     * Each array holds eight values as x/y radius pairs for the four corners; init sets all of
     * them to dip(3).
     */
    private val mOuterRadii: FloatArray

    /**
     * 图标
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            mIconImgView.setImageDrawable(value)
            requestLayout()
        }

    /**
     * Unlike assigning icon, this leaves the icon field unchanged and requests no new layout.
     */
    fun setIconResId(@DrawableRes resId: Int) {
        mIconImgView.setImageResource(resId)
    }

    /**
     * 数字
     */
    var num: Int = 0
        get() = text.toInt()
        set(value) {
            // The backing field is never read back; the getter parses the displayed text, so text
            // that is not a decimal integer makes num throw NumberFormatException.
            field = value
            text = value.toString()
        }


    var text: String
        get() = mNumTxtView.text.toString()
        set(value) {
            mNumTxtView.text = value
        }

    fun setTextSize(@DimenRes resId: Int) {
        mNumTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(resId).toFloat())
    }

    /**
     * 图标大小
     */
    var iconSize: Int = dip(16)
        set(value) {
            field = value
            // Reuses the child's existing params, which exist because init adds the image view
            // before this setter first runs.
            mIconImgView.layoutParams = mIconImgView.layoutParams.also {
                it.width = value
                it.height = value
            }
            requestLayout()
        }

    /**
     * 使用边框
     */
    var useBorder: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 数字显示
     */
    var numberAble: Boolean = true
        set(value) {
            field = value
            // GONE also drops the text and its margin from measurement, leaving only the icon.
            mNumTxtView.visibility = if (value) View.VISIBLE else View.GONE
        }


    init {
        orientation = LinearLayout.HORIZONTAL
        val padding = dip(2)
        val h = dip(5)
        setPadding(h, padding, h, padding)

        gravity = Gravity.CENTER_VERTICAL
        mInnerRadii = FloatArray(8).also {
            val v = dip(3).toFloat()
            for (x in 0 until 8) {
                it[x] = v
            }
        }
        mOuterRadii = FloatArray(8).also {
            val v = dip(3).toFloat()
            for (x in 0 until 8) {
                it[x] = v
            }
        }

        mIconImgView = AppCompatImageView(context).also {
            // iconSize is already dip(16) here, because property initializers declared above the
            // init block run first.
            addView(it, LayoutParams(iconSize, iconSize))
        }

        mNumTxtView = TextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dip(12).toFloat())
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.CENTER
                this.setMargins(padding, 0, 0, 0)
            })
        }

        // The setters below run only after both child views exist, since each one writes into
        // them.
        val array = context.obtainStyledAttributes(attrs, R.styleable.IconNumView)
        val iconDrawable = array.getDrawable(R.styleable.IconNumView_icon)
        num = array.getInt(R.styleable.IconNumView_num, 0)
        numberAble = array.getBoolean(R.styleable.IconNumView_numberAble, true)
        useBorder = array.getBoolean(R.styleable.IconNumView_use_border, true)
        iconSize = array.getDimensionPixelSize(R.styleable.IconNumView_icon_size, iconSize)
        array.recycle()
        // In the layout editor, when no icon attribute is given, a sample drawable is shown
        // instead.
        if (isInEditMode && iconDrawable == null) setIconResId(R.drawable.praise_gray) else icon = iconDrawable

        toSetupForeground(selectableItemBackground)

        mBorderPaint.color = color(R.color.border_line)
        mBorderPaint.style = Paint.Style.FILL
        // A non-null background lets this layout run onDraw, which a LinearLayout without one
        // would skip.
        setBackgroundColor(Color.TRANSPARENT)
        isClickable = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a measured size of 60 by 24 px gives a border rectangle of 0,0,60,24 and a fill
        // rectangle of 2,2,58,22.
        this.mBorderRectF.right = measuredWidth.toFloat()
        this.mBorderRectF.bottom = measuredHeight.toFloat()
        this.mFillRectF.apply {
            this.left = 2.toFloat()
            this.top = 2.toFloat()
            this.right = this@IconNumView.mBorderRectF.right - 2
            this.bottom = this@IconNumView.mBorderRectF.bottom - 2
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (useBorder) {
            // The paint style is FILL, so the pre-Q branch fills the whole rounded rectangle in
            // the border color rather than drawing a ring.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                canvas?.drawDoubleRoundRect(mBorderRectF, mOuterRadii, mFillRectF, mInnerRadii, mBorderPaint)
            } else
                canvas?.drawRoundRect(mBorderRectF, mBorderRadiusF, mBorderRadiusF, mBorderPaint)
        }
        // Calling super after drawing keeps the shape under the children, which draw later in
        // dispatchDraw.
        super.onDraw(canvas)
    }

}
