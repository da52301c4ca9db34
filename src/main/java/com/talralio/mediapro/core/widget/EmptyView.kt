/*
 * Shows a placeholder for an empty or failed page: a vertical layout with an image and one message
 * line, faded in and out with alphaTo. Every show overload ends in the four-argument show. It sets
 * the message and makes the view visible. Then it either enables link taps on the message, when
 * the message is a SpannableStringBuilder, or installs a whole-view handler that hides the view
 * and runs the click block. That handler is kept in mOnClickListener and fired from onTouchEvent
 * only when the finger has not moved, while the extension functions build styled messages with
 * tappable segments for incomplete data, load errors and empty results.
 */
package com.talralio.mediapro.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.weight.LinkMovementLongMethod
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip
import kotlin.math.abs
import android.text.SpannableString
import com.talralio.mediapro.core.ankos2021.click
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.text

/**
 * 页面为空时的提示视图
 */
class EmptyView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the listener that setOnClickListener stores instead of passing it to the framework;
     * onTouchEvent calls it on a tap, and show clears it when the message carries links.
     */
    private var mOnClickListener: OnClickListener? = null
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on each move to tell a tap from a
     * drag.
     */
    private var mOriLocatePoint: PointF
    private var isMotionEventMoved = false
    private var mTextView: TextView

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)


    init {
        orientation = VERTICAL

        // The top spacer has weight 0.5 and the bottom one 1.0, so a third of the spare height
        // lies above the image and two thirds below the text; 300px spare gives 100px above and
        // 200px below.
        addView(View(context), toGenerateLayoutParams(height = 0, weight = 0.5f))
        addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setPadding(0, dip(40), 0, 0)
            alpha = 0.6f
            setImageResource(R.drawable.null_list)
        }, toGenerateLayoutParams(height = dip(150)))
        mTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setText(R.string.no_data)
        }
        addView(
            mTextView, toGenerateLayoutParams(
                height = dip(20),
                leftMargin = dip(40), topMargin = dip(10), rightMargin = dip(40)
            )
        )
        addView(View(context), toGenerateLayoutParams(height = 0, weight = 1.0f))

        // A hidden view gets both GONE and alpha 0, so the first show sees alpha below 1 and fades
        // in rather than calling completion at once.
        context.obtainStyledAttributes(attrs, R.styleable.EmptyView).also {
            if (it.getBoolean(R.styleable.EmptyView_hidden, false)) {
                visibility = View.GONE
                alpha = 0.0f
            } else {
                visibility = View.VISIBLE
                alpha = 1.0f
            }
            // Falls back to the no_data string when the layout gives no android:text.
            message = it.getString(R.styleable.EmptyView_android_text)
                ?: context.getString(R.string.no_data)
            it.recycle()
        }

        mOriLocatePoint = PointF()
    }


    /**
     * Has no field of its own; it reads and writes the text view, so init can set it once
     * mTextView exists.
     */
    var message: CharSequence
        get() = mTextView.text
        set(value) {
            mTextView.text = value
        }

    fun setText(@StringRes message: Int) {
        this.message = context.getString(message)
    }

    fun show(
        duration: Long, message: CharSequence?,
        completion: ((EmptyView) -> Unit)?,
        click: (() -> Unit)?
    ) {
        message?.let {
            this.message = it
        }
        visibility = View.VISIBLE
        // An already opaque view needs no fade, so completion runs synchronously, before the click
        // setup below.
        if (alpha == 1.0f) {
            completion?.invoke(this)
        } else {
            alphaTo(duration, 1.0f) { completion?.invoke(this) }
        }
        // Tests the argument, not the current text, so a null message always takes the else branch
        // even if the text already shown has links.
        if (message is SpannableStringBuilder) {
            //处理textView的链接点击事件
            mTextView.movementMethod = LinkMovementLongMethod.getInstance(true)
            // Drops any whole-view handler left by an earlier show, so taps reach only the spans.
            mOnClickListener = null
            mTextView.isClickable = true
            mTextView.isFocusable = true
        } else {
            // With no click block, a handler installed by an earlier show stays in place.
            if (click == null) return
            isClickable = true
            // Goes through the override below, so this lambda lands in mOnClickListener; it
            // removes itself first, so one show yields at most one click, run after the fade-out.
            setOnClickListener {
                mOnClickListener = null
                hide { click() }
            }
        }
    }

    /**
     * Defaults the fade to 300 ms. The later overloads resolve string resources and fill in
     * no_data, a null completion or a null click before reaching the four-argument show.
     */
    fun show(
        message: CharSequence?,
        completion: ((EmptyView) -> Unit)?,
        click: (() -> Unit)?
    ) = show(300L, message, completion, click)

    fun show(@StringRes message: Int, completion: ((EmptyView) -> Unit)?) =
        show(context.getString(message), completion)

    fun show(
        duration: Long,
        @StringRes message: Int,
        completion: ((EmptyView) -> Unit)?
    ) = show(duration, context.getString(message), completion, null)

    fun show(message: CharSequence?, completion: ((EmptyView) -> Unit)?) =
        show(message = message, completion = completion, click = null)


    fun show(
        duration: Long,
        message: CharSequence?,
        completion: ((EmptyView) -> Unit)?
    ) = show(duration, message, completion, null)


    fun show(
        @StringRes message: Int,
        completion: ((EmptyView) -> Unit)?,
        click: (() -> Unit)?
    ) = show(context.getString(message), completion, click)

    fun show(
        duration: Long, @StringRes message: Int,
        completion: ((EmptyView) -> Unit)?,
        click: (() -> Unit)?
    ) = show(duration, context.getString(message), completion, click)

    fun show(completion: ((EmptyView) -> Unit)? = null, click: (() -> Unit)? = null) =
        show(R.string.no_data, completion, click)

    fun show(
        duration: Long,
        completion: ((EmptyView) -> Unit)? = null, click: (() -> Unit)? = null
    ) = show(duration, R.string.no_data, completion, click)

    fun show(completion: (EmptyView) -> Unit) =
        show(300L, R.string.no_data, completion, null)

    fun show(
        duration: Long, completion: (EmptyView) -> Unit
    ) = show(duration, R.string.no_data, completion, null)

    fun hide(completion: () -> Unit) = hide(300L, completion)

    fun hide(duration: Long, completion: () -> Unit) {
        // Nothing to animate: completion runs at once and alpha is left unchanged.
        if (visibility == View.GONE) {
            completion()
        } else if (duration == 0L) {
            visibility = View.GONE
            alpha = 0.0f
            completion()
        } else {
            // GONE is applied only after the fade ends, so the view keeps its space during the
            // animation.
            alphaTo(duration, 0.0f) {
                it.visibility = View.GONE
                completion()
            }
        }
    }

    /**
     * Immediate hide with no follow-up work.
     */
    fun hide() = hide(duration = 0, completion = {})


    /**
     * Does not call super, so the framework never gets this listener; taps are detected in
     * onTouchEvent instead.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        mOnClickListener = l
    }

    /**
     * A press whose raw position moves 10px or more on either axis counts as a drag and fires
     * nothing. Down at (100,200) then a move to (105,212) gives a y distance of 12, so the release
     * is ignored; a move to (105,208) keeps it a tap.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mOriLocatePoint.set(event.rawX, event.rawY)
                isMotionEventMoved = false
                // Returning true claims the gesture so MOVE and UP events keep arriving.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(mOriLocatePoint.x - event.rawX) >= 10
                    || abs(mOriLocatePoint.y - event.rawY) >= 10
                ) {
                    isMotionEventMoved = true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isMotionEventMoved) {
                    isMotionEventMoved = false
                } else {
                    mOnClickListener?.onClick(this)
                }
            }
        }
        // DOWN returns early above, so only other actions reach the superclass.
        return super.onTouchEvent(event)
    }
}

/**
 * 信息不完整弹出层
 */
inline fun EmptyView.incomplete(crossinline callback: () -> Unit) {
    // Only the middle tip is coloured base_blue and made tappable. A SpannableStringBuilder with
    // no click block sends show down its link branch, which leaves the whole view without a tap
    // handler.
    val tip1 = context.getString(R.string.detail_data_is_incomplete_tip_1)
    val tip2 = context.getString(R.string.detail_data_is_incomplete_tip_2)
    val tip3 = context.getString(R.string.detail_data_is_incomplete_tip_3)

    val ssb = SpannableStringBuilder()
    ssb.append(tip1)
    ssb.append(SpannableString(tip2).foreground(context, R.color.base_blue).click { callback() })
    ssb.append(tip3)

    show(ssb, null)
}

/**
 * Same message as above, with the fade duration passed through.
 */
inline fun EmptyView.incomplete(duration: Long, crossinline callback: () -> Unit) {
    val tip1 = context.getString(R.string.detail_data_is_incomplete_tip_1)
    val tip2 = context.getString(R.string.detail_data_is_incomplete_tip_2)
    val tip3 = context.getString(R.string.detail_data_is_incomplete_tip_3)

    val ssb = SpannableStringBuilder()
    ssb.append(tip1)
    ssb.append(SpannableString(tip2).foreground(context, R.color.base_blue).click { callback() })
    ssb.append(tip3)

    show(duration, ssb, null)
}

/**
 * 加载异常弹出层
 */
fun EmptyView.error(recall: () -> Unit, close: () -> Unit) {
    // The second and fourth of five segments get app_blue and a block. The second hides the view
    // before recall, so the retry starts after the fade-out; the fourth calls close while the view
    // stays visible.
    val ssb = SpannableStringBuilder()
    ssb.text(R.string.video_live_detail_failed_1)
    ssb.text(R.string.video_live_detail_failed_2, R.color.app_blue) {
        hide {
            recall()
        }
    }
    ssb.text(R.string.video_live_detail_failed_3)
    ssb.text(R.string.video_live_detail_failed_4, R.color.app_blue) {
        close()
    }
    ssb.text(R.string.video_live_detail_failed_5)
    show(ssb, null)
}

/**
 * Retry-only variant, ending on the _3_end string.
 */
fun EmptyView.error(recall: () -> Unit) {
    val ssb = SpannableStringBuilder()
    ssb.text(R.string.video_live_detail_failed_1)
    ssb.text(R.string.video_live_detail_failed_2, R.color.app_blue) {
        hide {
            recall()
        }
    }
    ssb.text(R.string.video_live_detail_failed_3_end)
    show(ssb, null)
}


/**
 * 暂无数据层
 */
fun EmptyView.inempty(recall: () -> Unit) {
    // Reuses the retry wording from error between the two empty_tip strings; recall is reached
    // only through that segment's block, after the view hides.
    val ssb = SpannableStringBuilder()
    ssb.text(R.string.empty_tip_1)
    ssb.text(R.string.video_live_detail_failed_2, R.color.app_blue) {
        hide {
            recall()
        }
    }
    ssb.text(R.string.empty_tip_2)
    inempty(ssb)
}

/**
 * The message is a SpannableStringBuilder, so show takes its link branch and clears any whole-view
 * handler.
 */
fun EmptyView.inempty(string: SpannableStringBuilder, recall: (() -> Unit)? = null) {
    show(string, null, recall)
}
