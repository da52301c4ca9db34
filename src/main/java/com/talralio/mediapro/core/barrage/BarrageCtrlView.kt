/*
 * A bar that pairs a barrage toggle icon with a one-line hint. Tapping the icon flips the open
 * state and pushes it to the attached target view; tapping elsewhere opens a reused input view
 * whose result is added to that target. The width seen at first layout is kept as the expanded
 * size, and closing animates the width down to the 32dp height while opening animates it back.
 * iBarrageCtrlResetView attaches a target and syncs its flags, applying the resulting width change
 * at once instead of animating it.
 */
package com.talralio.mediapro.core.barrage

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talralio.mediapro.R
import com.alribex.library.gsy.barrage.interfaces.IBarrageCtrlView
import com.alribex.library.gsy.barrage.interfaces.IBarrageTargetView
import org.jetbrains.anko.dip
import kotlin.math.min

/**
 * 视频弹幕组件控制UI
 */
class BarrageCtrlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBarrageCtrlView {

    /** 目标UI */
    private var iBarrageTargetView: IBarrageTargetView? = null
    /** 弹幕输入界面 */
    private var mInputView: BarrageInputView? = null

    /** 占位空间 */
    private val mSpaceVal = context.dip(1)
    /** 图标大小 */
    private val mIconSizeVal = context.dip(30)
    /**
     * Fixed bar height, and also the collapsed width used while barrage is closed.
     */
    private val mViewSizeVal = context.dip(32)
    /** 弹幕控制图标 */
    private val mIconView = ImageView(context).apply {
        setBackgroundResource(R.drawable.video_barrage_btn_selector)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageResource(R.drawable.ic_barrage_opening)
    }
    /** 控制原始大小 */
    private var mOriginSizeVal: Int = UNKNOWN
        set(value) {
            field = value
            if (value == UNKNOWN) {
                return
            }
            // Setting mCurrentSizeVal switches onMeasure from AT_MOST to EXACTLY sizing for the
            // hint.
            mCurrentSizeVal = value
            // The duration scales with width at 400ms per 1020px, so a 510px bar animates for
            // 200ms.
            mAnimateDurationVal = (value * (400f / 1020f)).toLong()
        }
    /** 动画时长 */
    private var mAnimateDurationVal: Long = 400L
    /** 当前控制大小 */
    private var mCurrentSizeVal: Int = UNKNOWN
    /** 当前目标大小 */
    private var mCurrentTargetSizeVal: Int = 0
        set(value) {
            field = value
            // Starts from the current on-screen width, so a restarted animation continues from
            // wherever the bar is now.
            val originSize = width
            // Signed distance to travel: going from 32 to 300 gives -268, and at fraction 0.5 the
            // width becomes 32 + 134 = 166.
            val centerSize = originSize - value

            // After a reset the width snaps directly and the flag is consumed, so only the next
            // target-size change skips the animation.
            if (isInReset) {
                isInReset = false
                layoutParams.apply {
                    width = field
                }.also { layoutParams = it }
                return
            }
            // 动画
            animate().cancel()
            animate().duration = mAnimateDurationVal
            // No view property is animated here; the animator's 0 to 1 fraction only drives the
            // layout width through this listener.
            animate().setUpdateListener { animator ->
                (animator.animatedValue as? Float)?.let {
                    // At fraction 1 the width lands exactly on the target, avoiding rounding error
                    // from toInt.
                    mCurrentSizeVal = if (it < 1) {
                        originSize - (it * centerSize).toInt()
                    } else {
                        field
                    }
                    // Reassigning layoutParams requests a new layout, so onMeasure sees the new
                    // width.
                    layoutParams.apply {
                        width = mCurrentSizeVal
                    }.also { layoutParams = it }
                }
            }
            animate().start()
        }
    /** 是否重置当前控制UI */
    private var isInReset: Boolean = false
    /** 弹幕是否开启 */
    private var isBarrageOpen: Boolean = true
        set(value) {
            field = value
            val resId = if (value) R.drawable.ic_barrage_opening else R.drawable.ic_barrage_closing
            mIconView.setImageResource(resId)
            // Before the first layout the expanded width is unknown, so only the icon changes.
            if (mOriginSizeVal == UNKNOWN) {
                return
            }
            // Closing collapses to the icon-only width, and opening restores the width recorded at
            // first layout.
            mCurrentTargetSizeVal = if (!value) mViewSizeVal else mOriginSizeVal
        }
    /** 弹幕能否开启和显示 */
    private var isBarrageAble: Boolean = true

    /** 间隙 */
    private val mHintPaddingVal = context.dip(5)
    /** 提示TextView */
    private val mHintView = TextView(context).apply {
        setPadding(mHintPaddingVal, 0, mHintPaddingVal, 0)
        setTextColor(ContextCompat.getColor(context, R.color.barrage_hint_color))
        gravity = Gravity.CENTER
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /** 位置 */
    var gravity: Int = Gravity.START
        set(value) {
            // Only plain START, LEFT, END or RIGHT are kept; anything else, including combined
            // flags such as START or CENTER_VERTICAL, falls back to START.
            val arrays = intArrayOf(Gravity.START, Gravity.LEFT, Gravity.END, Gravity.RIGHT)
            field = if (arrays.contains(value)) value else Gravity.START
        }



    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.BarrageCtrlView)
        gravity = typeArray.getInt(R.styleable.BarrageCtrlView_android_gravity, Gravity.START)
        // An android:hint from XML takes precedence over the default hint string.
        mHintView.text = typeArray.getString(R.styleable.BarrageCtrlView_android_hint) ?: context.getString(R.string.barrage_hint)
        typeArray.recycle()

        // 背景
        setBackgroundResource(R.drawable.video_barrage_view_background_selector)
        // 弹幕控制展示和关闭
        mIconView.setOnClickListener {
            // While barrage is disabled, both the icon tap and the bar tap do nothing.
            if (!isBarrageAble) return@setOnClickListener

            // The local state flips first, which starts the width animation, and then the target
            // is told; with no target only this bar changes.
            isBarrageOpen = !isBarrageOpen
            iBarrageTargetView?.isBarrageOpen = isBarrageOpen
        }

        // 视图
        addView(mIconView, FrameLayout.LayoutParams(mIconSizeVal, mIconSizeVal))
        addView(mHintView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // 不需要padding值
        setPadding(0, 0, 0, 0)

        // 添加弹幕
        setOnClickListener {
            if (!isBarrageAble) return@setOnClickListener
            // With no attached target, no input view is shown.
            val targetView = this.iBarrageTargetView ?: return@setOnClickListener
            toGenerateInputView().show { text, color, mode ->
                targetView.toAddBarrageData(text, color, mode, true)
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // measure icon
        mIconView.measure(
            MeasureSpec.makeMeasureSpec(mIconSizeVal, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mIconSizeVal, MeasureSpec.EXACTLY))
        // measure hint
        if (widthMode == MeasureSpec.EXACTLY) {
            // With an exact width, the hint fills what is left after the icon and both gaps; at
            // density 1, 300 - 30 - 2 = 268px.
            mHintView.measure(
                MeasureSpec.makeMeasureSpec(measureWidth - 2 * mSpaceVal - mIconSizeVal, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mIconSizeVal, MeasureSpec.EXACTLY))
        } else {
            // Before the first layout the hint may wrap its text within the available width;
            // afterwards it is forced to the current, possibly animating, width.
            val hintMeasureSpec = if (mCurrentSizeVal == UNKNOWN) {
                MeasureSpec.makeMeasureSpec(measureWidth - mIconSizeVal - 2 * mSpaceVal, MeasureSpec.AT_MOST)
            } else {
                // This is clamped to the parent's limit; a collapsed 32dp bar gives the hint 32 -
                // 30 - 2 = 0, so only the icon shows.
                val currentSize = min(mCurrentSizeVal, measureWidth)
                MeasureSpec.makeMeasureSpec(currentSize - mIconSizeVal - 2 * mSpaceVal, MeasureSpec.EXACTLY)
            }
            mHintView.measure(
                hintMeasureSpec,
                MeasureSpec.makeMeasureSpec(mIconSizeVal, MeasureSpec.EXACTLY)
            )
            // The width is reported from the children, so the animated width propagates to the
            // parent.
            measureWidth = 2 * mSpaceVal + mIconView.measuredWidth + mHintView.measuredWidth
        }
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mViewSizeVal, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // START or LEFT puts the icon after the left gap with the hint to its right, and END or
        // RIGHT mirrors this; both vertically center each child.
        when (this.gravity) {
            Gravity.START, Gravity.LEFT -> {
                val iconLeft = mSpaceVal
                val iconRight = iconLeft + mIconView.measuredWidth
                val iconTop = (bottom - top - mIconView.measuredHeight) / 2
                val iconBottom = iconTop + mIconView.measuredHeight
                mIconView.layout(iconLeft, iconTop, iconRight, iconBottom)
                // The hint begins right after the icon, with no gap between them.
                val hintLeft = iconLeft + mIconView.measuredWidth
                val hintRight = right - left - mSpaceVal
                val hintTop = (bottom - top - mHintView.measuredHeight) / 2
                val hintBottom = hintTop + mHintView.measuredHeight
                mHintView.layout(hintLeft, hintTop, hintRight, hintBottom)
            }
            else -> {
                val iconRight = right - left - mSpaceVal
                val iconLeft = iconRight - mIconView.measuredWidth
                val iconTop = (bottom - top - mIconView.measuredHeight) / 2
                val iconBottom = iconTop + mIconView.measuredHeight
                mIconView.layout(iconLeft, iconTop, iconRight, iconBottom)
                val hintRight = iconLeft
                val hintLeft = mSpaceVal
                val hintTop = (bottom - top - mHintView.measuredHeight) / 2
                val hintBottom = hintTop + mHintView.measuredHeight
                mHintView.layout(hintLeft, hintTop, hintRight, hintBottom)
            }
        }

        // The first laid-out width is recorded once as the expanded size that reopening returns
        // to; it also seeds the current width and the animation duration.
        if (mOriginSizeVal == UNKNOWN) {
            mOriginSizeVal = width
        }
    }

    override fun iBarrageCtrlResetView(view: IBarrageTargetView) {
        this.iBarrageTargetView = view
        // The flag is raised before isBarrageOpen changes, so the width set by that change is
        // applied without animation.
        isInReset = true
        isBarrageAble = view.isBarrageAble
        // A disabled target is always shown as closed, whatever its own open flag says.
        isBarrageOpen = isBarrageAble && view.isBarrageOpen
    }

    /**
     * Creates one BarrageInputView on first use and returns the same instance on every later tap.
     */
    private fun toGenerateInputView(): BarrageInputView {
        if (mInputView == null) {
            mInputView = BarrageInputView(context)
        }
        return mInputView ?: throw Error()
    }



    companion object {
        /**
         * Marks a width that has not been measured or recorded yet.
         */
        private const val UNKNOWN = -1
    }
}
