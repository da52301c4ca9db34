package com.talralio.mediapro.core.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自定义内容的弹出窗口。尺寸为 0 时按内容包裹；收到 [CustomPopupWindowDismissEvent] 时关闭。
 */
class CustomPopupWindow private constructor(view: View, width: Int, height: Int) : PopupWindow(
    view,
    if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width,
    if (height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else height,
    true
) {

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        EventBus.getDefault().register(this)
        setOnDismissListener { EventBus.getDefault().unregister(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomPopupWindowDismissEvent(event: CustomPopupWindowDismissEvent) {
        dismiss()
    }

    class Builder(private val context: Context) {
        private var mView: View? = null
        private var mWidth = 0
        private var mHeight = 0

        fun setCustomView(view: View): Builder {
            mView = view
            return this
        }

        fun setSize(width: Int, height: Int): Builder {
            mWidth = width
            mHeight = height
            return this
        }

        fun create(): CustomPopupWindow = CustomPopupWindow(mView ?: View(context), mWidth, mHeight)
    }
}
