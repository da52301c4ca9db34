/*
 * Draws a video-edit option as text framed by two corner brackets. The brackets are green when the
 * bound option equals `current` or while a finger is down, and white otherwise. `setup` binds the
 * option, seeds `current` from `VideoEditUtil.option` and installs a click handler. In custom mode
 * that handler writes the shared option, and in every mode it posts a `MediaEditOptionEvent` on
 * the default EventBus.
 */
package com.talralio.mediapro.module.news.video.widget.option

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.utils.VideoEditUtil
import com.alribex.library.anko2021.getSelectableItemBackground

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

/**
 * 自己封装的一个可以显示边框的 TextView 用来简单处理视频编辑选项
 */
class MediaEditOptionUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Option bound by `setup` and compared with `current` to pick the border colour; it is cleared
     * whenever the view stops being visible.
     */
    private var mOptionENUM: MediaEditOptionENUM? = null

    // 1：点击时切换当前视频编辑选项；2：松开后恢复边框颜色
    var type = MediaEditOptionLayout.TYPE_CUSTOM

    private val mBorderPaint = Paint()

    /**
     * Assigning this recolours the border, and the early return skips invalidate when the colour
     * is already right, so assigning the same value again costs nothing.
     */
    var current: MediaEditOptionENUM? = null
        set(value) {
            field = value

            val color = if (value == mOptionENUM) {
                Color.GREEN
            } else Color.WHITE

            if (mBorderPaint.color == color) return

            mBorderPaint.color = color
            invalidate()
        }

    /**
     * The 8dp side padding keeps the text clear of the brackets, which are drawn between 3dp and
     * 5dp from each edge.
     */
    init {
        dip(8).apply {
            setPadding(this, 0, this, 0)
        }

        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER

        background = getSelectableItemBackground()

        mBorderPaint.run {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = dip(1).toFloat()
        }

        isClickable = true

        // In the layout editor preview the view gets a black background, sample text and a
        // wrap-content size.
        if (isInEditMode) {
            setBackgroundColor(Color.BLACK)
            setText(R.string.k_tab_title)

            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }


    /**
     * Every event is consumed by returning true, so clicks come only from the `performClick` call
     * on release.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mBorderPaint.color = Color.GREEN
                invalidate()
            }

            // A cancelled touch restores the border that the current option calls for.
            MotionEvent.ACTION_CANCEL -> current = current

            MotionEvent.ACTION_UP -> {
                // Detail options drop the highlight on release, while custom options stay green
                // until `current` is assigned again.
                if (type == MediaEditOptionLayout.TYPE_DETAIL) {
                    mBorderPaint.color = Color.WHITE
                    invalidate()
                }

                performClick()
            }
        }

        return true
    }


    /**
     * Each drawLines array holds three segments of four floats: a top stub, the side and a bottom
     * stub. At density 2, margin is 6px and pad is 10px, so the stubs are 4px long.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val margin = dip(3).toFloat()
        val pad = dip(5).toFloat()

        // 左边框
        canvas.drawLines(
            floatArrayOf(
                pad, margin,
                margin, margin,

                margin, margin,
                margin, height - margin,

                margin, height - margin,
                pad, height - margin
            ), mBorderPaint
        )

        // 右边框
        canvas.drawLines(
            floatArrayOf(
                width - pad, margin,
                width - margin, margin,

                width - margin, margin,
                width - margin, height - margin,

                width - margin, height - margin,
                width - pad, height - margin
            ), mBorderPaint
        )
    }


    /**
     * 绑定选项，并在点击时发送 MediaEditOptionEvent
     */
    fun setup(vo: MediaEditOptionENUM) {
        mOptionENUM = vo
        current = VideoEditUtil.option
        setText(vo.text)

        setOnClickListener {
            // Only custom mode writes the shared option, and only when it differs; the event is
            // posted on every click.
            if (type == MediaEditOptionLayout.TYPE_CUSTOM && VideoEditUtil.option != vo) {
                VideoEditUtil.option = vo
            }

            EventBus.getDefault().post(MediaEditOptionEvent(type, vo))
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        if (visibility != View.VISIBLE) {
            mOptionENUM = null
        }
    }
}
