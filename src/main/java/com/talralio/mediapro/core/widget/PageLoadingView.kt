package com.talralio.mediapro.core.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.talralio.mediapro.R
import com.alribex.library.anko.alphaTo

/**
 * 页面加载中的提示视图：转圈加一行文字，盖在页面内容之上
 */
class PageLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mTextView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        isClickable = true
        addView(ProgressBar(context))
        mTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setText(R.string.page_loading)
        }
        addView(mTextView)
    }

    fun setMessage(@StringRes message: Int) {
        mTextView.setText(message)
    }

    fun setText(@StringRes message: Int) = setMessage(message)

    /** 显示加载层，delay 毫秒后执行 callback（一般是发起请求） */
    fun show(delay: Long = 0L, callback: () -> Unit) {
        visibility = View.VISIBLE
        alpha = 1.0f
        postDelayed({ callback() }, delay)
    }

    fun hide(completion: () -> Unit) {
        if (visibility == View.GONE) {
            completion()
            return
        }
        alphaTo(300L, 0.0f) {
            it.visibility = View.GONE
            completion()
        }
    }
}
